package com.github.mikephil.charting.components;

/** Stand-in for the third-party chart library, which is not available here: the value axis, a set of kept settings. */
public class YAxis extends AxisBase {
}
