/*
 * Saves and reads Wi-Fi passwords as strings in a private preferences file named wifi_passwords,
 * one key per SSID exactly as the caller passes it.
 */
package com.galsaza.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wi-Fi passwords saved per SSID, kept across runs.
 */
public class PasswordStore {
    private final SharedPreferences preferences;

    public PasswordStore(Context context) {
        preferences = context.getSharedPreferences("wifi_passwords", Context.MODE_PRIVATE);
    }

    public void savePassword(String ssid, String pwd) {
        // apply updates the in-memory values at once and writes to disk later, so a getPassword
        // right after sees the new value.
        preferences.edit().putString(ssid, pwd).apply();
    }

    /** The saved password, or null when none was saved for this SSID. */
    public String getPassword(String ssid) {
        return preferences.getString(ssid, null);
    }
}
