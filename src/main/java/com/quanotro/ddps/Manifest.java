/*
 * Holds the app's custom permission name strings as constants inside a nested permission class.
 */
package com.quanotro.ddps;

/**
 * 自定义清单文件
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.quanotro.ddps.permission.C2D_MESSAGE";

        public static final String JPUSH_MESSAGE = "com.quanotro.ddps.permission.JPUSH_MESSAGE";
    }

}
