/*
 * Static checks of the device's location and WiFi state through system services; each returns
 * false when the service is unavailable.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

/**
 * 手机功能检查
 */
public class PhoneFunc {

    /**
     * 手机是否有GPS
     */
    public static boolean hasGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks whether a GPS provider exists at all, whether or not it is switched on.
        return lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * WiFi是否打开
     */
    public static boolean checkWifi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * GPS是否开启
     */
    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Unlike hasGps, this is false when the provider exists but is turned off.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
