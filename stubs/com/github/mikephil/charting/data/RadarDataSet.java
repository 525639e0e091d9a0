package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for the third-party chart library, which is not available here: the entries of one radar polygon with its label and fill settings. */
public class RadarDataSet {

    private final List<RadarEntry> entries;
    private final String label;
    private int fillColor;
    private boolean drawFilled;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public RadarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
