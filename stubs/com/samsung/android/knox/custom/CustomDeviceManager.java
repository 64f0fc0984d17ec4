package com.samsung.android.knox.custom;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the device's one custom manager.
 */
public class CustomDeviceManager {
    private static final CustomDeviceManager instance = new CustomDeviceManager();

    private final SettingsManager settingsManager = new SettingsManager();

    public static CustomDeviceManager getInstance() {
        return instance;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }
}
