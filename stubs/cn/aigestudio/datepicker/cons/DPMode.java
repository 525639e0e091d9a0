package cn.aigestudio.datepicker.cons;

/** Stand-in for the third-party calendar date picker library, which is not available here: how the picker picks; SINGLE reports one tapped day. */
public enum DPMode {
    /**
     * Only SINGLE; the library's enum also has MULTIPLE and NONE.
     */
    SINGLE
}
