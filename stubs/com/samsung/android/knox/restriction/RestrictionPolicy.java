package com.samsung.android.knox.restriction;

/**
 * Stand-in for the Knox SDK (sold outside every registry): what the user may do on the device.
 * Everything is allowed until a call says otherwise.
 */
public class RestrictionPolicy {
    public boolean airplaneMode = true;
    public boolean androidBeam = true;
    public boolean audioRecord = true;
    public boolean bluetooth = true;
    public boolean clipboardShare = true;
    public boolean dataSaving = true;
    public boolean developerMode = true;
    public boolean factoryReset = true;
    public boolean firmwareRecovery = true;
    public boolean otaUpgrade = true;
    public boolean powerOff = true;
    public boolean powerSavingMode = true;
    public boolean sdCardMove = true;
    public boolean sdCardWrite = true;
    public boolean safeMode = true;
    public boolean statusBarExpansion = true;
    public boolean usbHostStorage = true;
    public boolean videoRecord = true;
    public boolean wifi = true;
    public boolean wifiDirect = true;
    public boolean cellularData = true;

    /**
     * Each setter stores the value and returns true without checking anything, whereas the Knox
     * SDK throws a SecurityException when the calling app lacks the needed Knox permission.
     */
    public boolean allowAirplaneMode(boolean allow) {
        airplaneMode = allow;
        return true;
    }

    public boolean allowAndroidBeam(boolean allow) {
        androidBeam = allow;
        return true;
    }

    public boolean allowAudioRecord(boolean allow) {
        audioRecord = allow;
        return true;
    }

    public boolean allowBluetooth(boolean allow) {
        bluetooth = allow;
        return true;
    }

    public boolean allowClipboardShare(boolean allow) {
        clipboardShare = allow;
        return true;
    }

    public boolean allowDataSaving(boolean allow) {
        dataSaving = allow;
        return true;
    }

    public boolean allowDeveloperMode(boolean allow) {
        developerMode = allow;
        return true;
    }

    public boolean allowFactoryReset(boolean allow) {
        factoryReset = allow;
        return true;
    }

    public boolean allowFirmwareRecovery(boolean allow) {
        firmwareRecovery = allow;
        return true;
    }

    public boolean allowOTAUpgrade(boolean allow) {
        otaUpgrade = allow;
        return true;
    }

    public boolean allowPowerOff(boolean allow) {
        powerOff = allow;
        return true;
    }

    public boolean allowPowerSavingMode(boolean allow) {
        powerSavingMode = allow;
        return true;
    }

    public boolean allowSDCardMove(boolean allow) {
        sdCardMove = allow;
        return true;
    }

    public boolean allowSDCardWrite(boolean allow) {
        sdCardWrite = allow;
        return true;
    }

    public boolean allowSafeMode(boolean allow) {
        safeMode = allow;
        return true;
    }

    public boolean allowStatusBarExpansion(boolean allow) {
        statusBarExpansion = allow;
        return true;
    }

    public boolean allowUsbHostStorage(boolean allow) {
        usbHostStorage = allow;
        return true;
    }

    public boolean allowVideoRecord(boolean allow) {
        videoRecord = allow;
        return true;
    }

    public boolean allowWiFi(boolean allow) {
        wifi = allow;
        return true;
    }

    public boolean allowWifiDirect(boolean allow) {
        wifiDirect = allow;
        return true;
    }

    public boolean setCellularData(boolean enable) {
        cellularData = enable;
        return true;
    }
}
