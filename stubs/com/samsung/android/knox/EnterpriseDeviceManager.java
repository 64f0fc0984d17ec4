package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.net.firewall.Firewall;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the device's policies, which keep the
 * state that the calls set. One instance for the device; a new application, as each Robolectric
 * run starts one, is a new device with nothing restricted.
 */
public class EnterpriseDeviceManager {
    private static EnterpriseDeviceManager instance;

    private final Context context;
    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final PhoneRestrictionPolicy phoneRestrictionPolicy = new PhoneRestrictionPolicy();
    private final Firewall firewall = new Firewall();
    private final LocationPolicy locationPolicy = new LocationPolicy();
    private final KioskMode kioskMode = new KioskMode();

    private EnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new EnterpriseDeviceManager(appContext);
        }
        return instance;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public PhoneRestrictionPolicy getPhoneRestrictionPolicy() {
        return phoneRestrictionPolicy;
    }

    public Firewall getFirewall() {
        return firewall;
    }

    public LocationPolicy getLocationPolicy() {
        return locationPolicy;
    }

    public KioskMode getKioskMode() {
        return kioskMode;
    }
}
