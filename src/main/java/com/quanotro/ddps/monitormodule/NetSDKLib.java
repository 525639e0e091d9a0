package com.quanotro.ddps.monitormodule;

/**
 * Holder of the monitoring-device SDK session. The Dahua device SDK that this class wraps is not
 * available here, so it only keeps the singleton: nothing is loaded, initialised or connected,
 * and cleanup() has nothing to release.
 */
public class NetSDKLib {

    private static NetSDKLib instance;

    private NetSDKLib() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     * Every caller gets the same object.
     */
    public static synchronized NetSDKLib getInstance() {
        if (instance == null) {
            instance = new NetSDKLib();
        }
        return instance;
    }

    /**
     * 释放SDK；SDK从未初始化，所以没有要释放的
     */
    public void cleanup() {
    }
}
