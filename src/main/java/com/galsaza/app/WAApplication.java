/*
 * Keeps the running Application in a static field for code with no Context at hand, and strips the
 * quotes Android puts around SSIDs.
 */
package com.galsaza.app;

import android.app.Application;

public class WAApplication extends Application {
    public static WAApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Android reports a named network's SSID in double quotes; this gives the name without them.
     */
    public String formatSsid(String ssid) {
        // The length check leaves a lone quote as it is, since trimming it would cut past its end;
        // a quoted Home becomes Home.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
