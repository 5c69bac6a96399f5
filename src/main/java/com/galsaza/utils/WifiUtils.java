/*
 * Reads the current Wi-Fi connection through the application's WifiManager, so
 * WAApplication.instance must be set before any call.
 */
package com.galsaza.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galsaza.app.WAApplication;

public class WifiUtils {

    /** The current connection of the app's WifiManager, or null when there is no WifiManager. */
    public static WifiInfo getConnectionInfo() {
        WifiManager wifiManager = (WifiManager) WAApplication.instance.getSystemService(Context.WIFI_SERVICE);
        // Callers must handle a null result.
        return wifiManager != null ? wifiManager.getConnectionInfo() : null;
    }
}
