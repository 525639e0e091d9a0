package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the third-party chart library, which is not available here: the data sets a radar chart shows. */
public class RadarData {

    private final List<RadarDataSet> dataSets;

    public RadarData(RadarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * An index out of range throws here; the library gives null.
     */
    public RadarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
