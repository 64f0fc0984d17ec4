package com.samsung.android.knox.custom;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the mask of hidden Settings entries and
 * the mobile data switch.
 */
public class SettingsManager {
    public int hiddenSettings;
    public boolean mobileData = true;

    public int setSettingsHiddenState(boolean hide, int settingsMask) {
        hiddenSettings = hide ? hiddenSettings | settingsMask : hiddenSettings & ~settingsMask;
        return 0;
    }

    public int setMobileDataState(boolean enable) {
        mobileData = enable;
        return 0;
    }
}
