/*
 * Stand-in for Baidu's BDLocation (its SDK is served by no registry here): one fix taken from an
 * android.location.Location, the direction being its bearing.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getDirection() {
        return location.getBearing();
    }
}
