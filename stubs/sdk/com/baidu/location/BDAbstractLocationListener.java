/*
 * Stand-in for Baidu's location listener (its SDK is served by no registry here).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
