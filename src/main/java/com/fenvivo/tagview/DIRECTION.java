package com.fenvivo.tagview;

/**
 * Which side of its anchor point a tag view sits on.
 */
public enum DIRECTION {
    /**
     * Any switch over DIRECTION needs only these two cases; there is no centre value.
     */
    LEFT,
    RIGHT
}
