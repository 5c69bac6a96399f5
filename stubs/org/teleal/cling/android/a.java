/*
 * Stand-in for the UPnP library's device observable: a() gives the one shared Observable that
 * pages observe for device changes. Nothing here discovers devices.
 */
package org.teleal.cling.android;

import java.util.Observable;

public class a {
    private static final Observable devices = new Observable();

    public static Observable a() {
        return devices;
    }
}
