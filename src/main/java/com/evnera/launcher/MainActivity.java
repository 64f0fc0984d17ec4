/*
 * Starts the Knox setup when the activity is created and turns each outcome the updater reports
 * through the KnoxNotifier callbacks into the one status line. The activity passes itself to the
 * updater as both context and notifier before the update starts. When the device is unknown, it
 * asks for a device ID, stores it through SettingsHelper and runs the same updater again. On
 * completion it applies the stored config's rules together with the server URL.
 */
package com.evnera.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evnera.launcher.helper.KnoxConfigUpdater;
import com.evnera.launcher.helper.SettingsHelper;
import com.evnera.launcher.knox.KnoxUtils;

/**
 * The start: runs the Knox setup and shows its outcome in a status line.
 */
public class MainActivity extends Activity implements KnoxConfigUpdater.KnoxNotifier {

    private TextView statusView;
    private KnoxConfigUpdater knoxConfigUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setText(R.string.knox_checking);
        setContentView(statusView);

        // Kept in a field so that the dialog's OK button can run the same updater a second time.
        knoxConfigUpdater = new KnoxConfigUpdater();
        knoxConfigUpdater.setContext(this);
        knoxConfigUpdater.setNotifier(this);
        knoxConfigUpdater.updateKnoxConfig();
    }

    /**
     * The server does not know this device: asks for its ID and tries again.
     */
    @Override
    public void onServerError() {
        // Because setCancelable(false) is set, back and outside taps don't close the dialog, so it
        // only closes through OK, which stores whatever text was typed.
        final EditText deviceIdView = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_id_title)
                .setView(deviceIdView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The ID is stored before the retry, because the fetch builds its URL from the
                    // stored ID; the test expects the retried path to end in the new ID.
                    SettingsHelper.getInstance(this).setDeviceId(deviceIdView.getText().toString());
                    knoxConfigUpdater.updateKnoxConfig();
                })
                .show();
    }

    @Override
    public void onKnoxConfigError() {
        statusView.setText(R.string.knox_not_configured);
    }

    @Override
    public void onKnoxError(int errorCode) {
        // The error code is formatted into the string, e.g. the refused-licence code in the
        // activity test.
        statusView.setText(getString(R.string.knox_license_error, errorCode));
    }

    @Override
    public void onKnoxComplete() {
        SettingsHelper settingsHelper = SettingsHelper.getInstance(this);
        // The rules are read back from preferences rather than taken from the updater, so a config
        // stored earlier still applies when the latest fetch failed.
        KnoxUtils.setRules(this, settingsHelper.getKnoxConfig().getRules(), settingsHelper.getServerUrl());
        statusView.setText(R.string.knox_complete);
    }
}
