/*
 * Keeps the app's settings in one private preferences file and hands out one shared instance per
 * application context. Plain strings go straight into preferences. The two configs pass through a
 * Jackson mapper on write and on read, and a read that finds nothing or cannot parse the JSON
 * gives null instead of throwing. Every write uses commit(), so the value is on storage when the
 * setter returns, and a background task reading it afterwards sees it.
 */
package com.evnera.launcher.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evnera.launcher.R;
import com.evnera.launcher.json.KnoxConfig;
import com.evnera.launcher.json.ServerConfig;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The app's settings, kept in the "PREFERENCES" shared preferences, so that they outlive a
 * restart. The configs are stored as JSON; a null config removes the stored one.
 */
public class SettingsHelper {

    private static final String TAG = "SettingsHelper";
    private static final String PREFERENCES_ID = "PREFERENCES";
    private static final String PREF_KEY_KNOX_CONFIG = "PREFERENCES_KNOX_CONFIG";
    private static final String PREF_KEY_CONFIG = "PREFERENCES_CONFIG";
    private static final String PREF_KEY_DEVICE_ID = "PREFERENCES_DEVICE_ID";
    private static final String PREF_KEY_SERVER_URL = "PREFERENCES_SERVER_URL";

    /**
     * Only read and replaced inside the synchronized getInstance.
     */
    private static SettingsHelper instance;

    private final Context context;
    private final SharedPreferences sharedPreferences;
    /**
     * One mapper serves every read and write of this instance.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * One instance per app: a new application context gets a new instance.
     */
    public static synchronized SettingsHelper getInstance(Context context) {
        // Keying on the application context means the instance never holds an activity, and every
        // component of the app shares it.
        Context appContext = context.getApplicationContext();
        // The check is by identity, so a new application object, such as a fresh one per test,
        // gets an instance bound to its own preferences.
        if (instance == null || instance.context != appContext) {
            instance = new SettingsHelper(appContext);
        }
        return instance;
    }

    private SettingsHelper(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_ID, Context.MODE_PRIVATE);
    }

    public KnoxConfig getKnoxConfig() {
        return read(PREF_KEY_KNOX_CONFIG, KnoxConfig.class);
    }

    public void setKnoxConfig(KnoxConfig knoxConfig) {
        write(PREF_KEY_KNOX_CONFIG, knoxConfig);
    }

    public ServerConfig getConfig() {
        return read(PREF_KEY_CONFIG, ServerConfig.class);
    }

    public void setConfig(ServerConfig config) {
        write(PREF_KEY_CONFIG, config);
    }

    public String getDeviceId() {
        // Gives null until an ID has been set.
        return sharedPreferences.getString(PREF_KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        sharedPreferences.edit().putString(PREF_KEY_DEVICE_ID, deviceId).commit();
    }

    public String getServerUrl() {
        // With nothing stored, the server_url string resource is the default; the tests override
        // it to reach a local server.
        return sharedPreferences.getString(PREF_KEY_SERVER_URL, context.getString(R.string.server_url));
    }

    public void setServerUrl(String serverUrl) {
        sharedPreferences.edit().putString(PREF_KEY_SERVER_URL, serverUrl).commit();
    }

    /**
     * Null means either a missing key or JSON that no longer maps onto the type, so a caller sees
     * a corrupt entry the same as no entry.
     */
    private <T> T read(String key, Class<T> type) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            Log.w(TAG, "Failed to read " + key + ": " + e);
            return null;
        }
    }

    private void write(String key, Object value) {
        try {
            // Passing null to putString removes the key. If serialisation throws, nothing is
            // committed and the old value stays.
            sharedPreferences.edit().putString(key, value != null ? mapper.writeValueAsString(value) : null).commit();
        } catch (IOException e) {
            Log.w(TAG, "Failed to write " + key + ": " + e);
        }
    }
}
