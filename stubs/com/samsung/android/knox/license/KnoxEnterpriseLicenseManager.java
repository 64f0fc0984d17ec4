package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Knox SDK (sold outside every registry): its licence server cannot be had, so
 * every activation is refused. Like the real one, it answers with the licence status broadcast,
 * here always with a non-zero error code.
 */
public class KnoxEnterpriseLicenseManager {
    public static final int ERROR_LICENSE_REFUSED = 1;

    private final Context context;

    private KnoxEnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager(context.getApplicationContext());
    }

    public void activateLicense(String licenseKey) {
        Intent intent = new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
        intent.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", ERROR_LICENSE_REFUSED);
        context.sendBroadcast(intent);
    }
}
