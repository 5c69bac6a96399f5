/*
 * Stand-in for the UPnP library's device observable: getInstance() gives the one shared
 * observable that pages observe for device changes. Nothing here discovers devices.
 */
package org.teleal.cling.android;

import java.util.Observable;

public class DeviceObservable extends Observable {
    private static final DeviceObservable instance = new DeviceObservable();

    public static DeviceObservable getInstance() {
        return instance;
    }
}
