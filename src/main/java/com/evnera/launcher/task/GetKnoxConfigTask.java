/*
 * Runs one GET for the device's Knox config off the main thread and turns the outcome into an
 * integer code. It stores the config through SettingsHelper only when the server answers 200 with
 * status OK. The server URL and device ID are both read at run time, so an ID saved just before
 * the task starts is the one used. The connection is disconnected in the finally block on every
 * path.
 */
package com.evnera.launcher.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evnera.launcher.helper.SettingsHelper;
import com.evnera.launcher.json.KnoxConfigResponse;
import com.evnera.launcher.json.ServerResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the Knox config with GET &lt;server URL&gt;/knox/&lt;device ID&gt; and stores it. The result is
 * 0 when the config is received and stored (a null config clears the stored one), 1 on a server
 * error (the server answered, but not with status "OK"), 2 on a network error (no answer) and 3
 * when the server does not know the device (HTTP 404).
 */
public class GetKnoxConfigTask extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = "GetKnoxConfigTask";

    private final Context context;

    public GetKnoxConfigTask(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        SettingsHelper settingsHelper = SettingsHelper.getInstance(context);
        HttpURLConnection connection = null;
        try {
            // The ID is joined into the path as stored. A URL that can't be parsed throws
            // MalformedURLException, an IOException, and so yields 2.
            URL url = new URL(settingsHelper.getServerUrl() + "/knox/" + settingsHelper.getDeviceId());
            connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();
            // The 404 check comes before the general non-200 check, so an unknown device gets 3
            // instead of 1.
            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                return 3;
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "Server error: HTTP " + responseCode);
                return 1;
            }
            // A body that doesn't match this type throws JsonProcessingException, which is handled
            // below.
            KnoxConfigResponse response = new ObjectMapper().readValue(connection.getInputStream(), KnoxConfigResponse.class);
            if (!ServerResponse.SUCCESS.equals(response.getStatus())) {
                Log.w(TAG, "Server error: " + response.getMessage());
                return 1;
            }
            // Still returns 0 when data is null; with a "data":null reply, the activity test then
            // expects the not-configured status.
            settingsHelper.setKnoxConfig(response.getData());
            return 0;
        } catch (JsonProcessingException e) {
            Log.w(TAG, "Server error: " + e);
            return 1;
        } catch (IOException e) {
            Log.w(TAG, "Network error: " + e);
            return 2;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
