/*
 * Defines what a tag view exposes: a DIRECTION it carries, tag objects, and view-style layout
 * position and measured size accessors.
 */
package com.fenvivo.tagview.views;

import com.fenvivo.tagview.DIRECTION;

public interface ITagView {

    void setDirection(DIRECTION dir);

    void setTag(Object tag);

    void setTag(int key, Object tag);

    Object getTag();

    void layout(int l, int t, int r, int b);

    int getLeft();

    int getTop();

    int getRight();

    int getBottom();

    int getMeasuredWidth();

    int getMeasuredHeight();

    DIRECTION getDirection();
}
