package com.github.mikephil.charting.components;

/** Stand-in for the third-party chart library, which is not available here: the category axis, a set of kept settings. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM_INSIDE
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
