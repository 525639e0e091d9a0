package com.github.mikephil.charting.components;

/** Stand-in for the third-party chart library, which is not available here: the chart's description text, kept as a setting. */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
