package com.samsung.android.knox.kiosk;

/**
 * Stand-in for the Knox SDK (sold outside every registry): kiosk mode on or off, with the setting
 * it was last enabled with.
 */
public class KioskMode {
    public boolean enabled;
    public KioskSetting setting;

    public void enableKioskMode(KioskSetting setting) {
        this.setting = setting;
        enabled = true;
    }

    public void disableKioskMode() {
        enabled = false;
    }

    public boolean isKioskModeEnabled() {
        return enabled;
    }
}
