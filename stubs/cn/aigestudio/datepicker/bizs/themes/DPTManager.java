package cn.aigestudio.datepicker.bizs.themes;

/** Stand-in for the third-party calendar date picker library, which is not available here: holds the theme that pickers built afterwards use. */
public class DPTManager {

    private static final DPTManager INSTANCE = new DPTManager();

    private DPTheme theme;

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    public void initCalendar(DPTheme theme) {
        this.theme = theme;
    }

    /** The theme given to initCalendar, or null before the first call. */
    public DPTheme getTheme() {
        return theme;
    }
}
