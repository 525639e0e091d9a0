package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which is not available here: the abstract form of
 * {@link BDLocationListener}, registered on a {@link LocationClient} the same way.
 */
public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
