package com.github.mikephil.charting.data;

/** Stand-in for the third-party chart library, which is not available here: one value of a radar data set. */
public class RadarEntry {

    private final float value;

    public RadarEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
