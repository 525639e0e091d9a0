package cn.aigestudio.datepicker.bizs.themes;

/** Stand-in for the third-party calendar date picker library, which is not available here: the picker's colours (colour ints). */
public abstract class DPTheme {

    /** Background of the calendar. */
    public abstract int colorBG();

    /** Background of the picked day. */
    public abstract int colorBGCircle();

    /** Background of the month title. */
    public abstract int colorTitleBG();

    /** Text of the month title. */
    public abstract int colorTitle();

    /** Text of today. */
    public abstract int colorToday();

    /** Text of an ordinary day. */
    public abstract int colorG();

    /** Text of the week-day header. */
    public abstract int colorF();

    /** Text of Saturdays and Sundays. */
    public abstract int colorWeekend();

    /** Text of holidays (the stand-in knows no holidays). */
    public abstract int colorHoliday();
}
