package com.samsung.android.knox.location;

/**
 * Stand-in for the Knox SDK (sold outside every registry): whether the user may switch GPS.
 */
public class LocationPolicy {
    public boolean gpsStateChangeAllowed = true;

    public boolean setGPSStateChangeAllowed(boolean allow) {
        gpsStateChangeAllowed = allow;
        return true;
    }
}
