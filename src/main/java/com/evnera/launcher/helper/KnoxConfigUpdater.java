/*
 * Fetches the Knox config from the server, then makes sure the license key it carries is
 * activated, and reports the outcome to an optional KnoxNotifier. Callers set the context, which
 * is required, and the notifier, then call updateKnoxConfig. The task's completion handler logs
 * failures and calls checkKnoxConfig, which reads the config held by SettingsHelper. When
 * activation is needed, checkKnoxLicense registers knoxLicenseReceiver and starts activation. The
 * receiver later records success in shared preferences, calls the notifier and unregisters itself.
 * Without a notifier the same flow runs, but results are only logged or dropped.
 */
package com.evnera.launcher.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evnera.launcher.json.KnoxConfig;
import com.evnera.launcher.task.GetKnoxConfigTask;
import com.evnera.launcher.util.RemoteLogger;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

public class KnoxConfigUpdater {

    /**
     * Used by the task, the config and license checks and the preference reads, so setContext must
     * run before updateKnoxConfig.
     */
    private Context context;
    /**
     * May stay null, for example when the update runs without a UI; every callback is guarded, so
     * results are then only logged or dropped.
     */
    private KnoxNotifier notifier;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNotifier(KnoxNotifier notifier) {
        this.notifier = notifier;
    }

    /**
     * Runs asynchronously and returns at once; all further work, including the license check,
     * happens in onPostExecute after the task finishes.
     */
    public void updateKnoxConfig() {
        final GetKnoxConfigTask task = new GetKnoxConfigTask(context) {
            @Override
            protected void onPostExecute(Integer resultCode) {
                super.onPostExecute(resultCode);

                // Codes 1 and 2 are only logged and still fall through to checkKnoxConfig, so a
                // config SettingsHelper already holds is still checked. Any other code goes
                // straight to the check.
                switch (resultCode) {
                    // Server error
                    case 1:
                        RemoteLogger.log(KnoxConfigUpdater.this.context, 2, "Failed to get Knox config: server error");
                        break;
                    // Network error
                    case 2:
                        RemoteLogger.log(KnoxConfigUpdater.this.context, 2, "Failed to get Knox config: network error");
                        break;
                    // Device not found
                    case 3:
                        // Device not found with no config held at all: the notifier gets
                        // onServerError so the UI can react, and the Knox check is skipped by the
                        // return below.
                        if (SettingsHelper.getInstance(KnoxConfigUpdater.this.context).getKnoxConfig() == null) {
                            if (notifier != null) {
                                notifier.onServerError();
                            } else {
                                RemoteLogger.log(KnoxConfigUpdater.this.context, 1, "Knox config not set but cannot display device ID dialog from the background");
                            }
                            return;
                        }
                        RemoteLogger.log(KnoxConfigUpdater.this.context, 2, "Failed to get Knox config: device not found");
                        break;
                }
                checkKnoxConfig();
            }
        };
        task.execute();
    }

    /**
     * Handles the single license-status broadcast that follows activateLicense in
     * checkKnoxLicense, and turns it into a notifier callback.
     */
    private BroadcastReceiver knoxLicenseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.e("HeadwindMDM", "Null intent in KnoxLicenseReceiver, ignoring");
                return;
            }
            String action = intent.getAction();
            if (!action.equals("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")) {
                Log.e("HeadwindMDM", "Unexpected action in KnoxLicenseReceiver: " + action);
                return;
            }
            // A missing extra yields -1 and is treated as a failure, so only an explicit 0 counts
            // as activated.
            int errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);
            if (errorCode == 0) {
                Log.i("HeadwindMDM", "Knox license activated");
                // Stores 1 so later checkKnoxLicense calls return true without activating again;
                // commit writes synchronously before the notifier is told.
                context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                        .edit().putInt("PREFERENCES_KNOX_LICENSE_ACTIVATED", 1).commit();
                if (notifier != null) {
                    notifier.onKnoxComplete();
                }
            } else {
                Log.i("HeadwindMDM", "Failed to activate Knox license, code=" + errorCode);
                if (notifier != null) {
                    notifier.onKnoxError(errorCode);
                }
            }
            // Unregisters after either outcome, so each activation attempt gets one result. The
            // early returns above leave the receiver registered.
            context.unregisterReceiver(knoxLicenseReceiver);
        }
    };

    /**
     * Returns true when nothing remains to do: the license was already activated (preference
     * equals 1) or there is no config. Returns false when activation has started; the answer then
     * comes only through knoxLicenseReceiver.
     */
    private boolean checkKnoxLicense() {
        int licenseActive = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getInt("PREFERENCES_KNOX_LICENSE_ACTIVATED", -1);
        KnoxConfig knoxConfig = SettingsHelper.getInstance(context).getKnoxConfig();
        if (licenseActive == 1 || knoxConfig == null) {
            return true;
        }

        // Registered before activateLicense so the status broadcast cannot arrive before anyone is
        // listening.
        context.registerReceiver(knoxLicenseReceiver, new IntentFilter("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS"));

        KnoxEnterpriseLicenseManager manager = KnoxEnterpriseLicenseManager.getInstance(context);
        manager.activateLicense(knoxConfig.getLicense());

        return false;
    }

    /**
     * With a config and a license already active, onKnoxComplete fires here. If activation is
     * still pending, nothing fires until the receiver runs. Without a config, onKnoxConfigError
     * fires.
     */
    private void checkKnoxConfig() {
        if (SettingsHelper.getInstance(context).getKnoxConfig() != null) {
            // Knox config is present, checking Knox license
            if (checkKnoxLicense()) {
                if (notifier != null) {
                    notifier.onKnoxComplete();
                }
            }
        } else {
            if (notifier != null) {
                notifier.onKnoxConfigError();
            }
        }
    }

    /**
     * Callbacks for the UI: onServerError when the device is unknown and no config is held,
     * onKnoxConfigError when no config is held, onKnoxError with the license error code,
     * onKnoxComplete when config and license are ready.
     */
    public interface KnoxNotifier {
        void onServerError();
        void onKnoxConfigError();
        void onKnoxError(int errorCode);
        void onKnoxComplete();
    }
}
