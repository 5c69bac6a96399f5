/*
 * Stand-in for the speaker maker's smart-link SDK, which sends Wi-Fi credentials to a speaker.
 * The SDK and the device can't be had here: this holds the link handle and lets it be released.
 */
package com.androidwiimusdk.library.smartlinkver2;

import android.content.Context;

public class SmartLinker {
    private Context context;

    public SmartLinker(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }
}
