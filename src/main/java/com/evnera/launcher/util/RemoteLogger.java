/*
 * Logs one line locally at once, then posts it as a small JSON object to the server's log endpoint
 * for this device, on a new thread for each call. The URL is built on the calling thread, so it
 * uses the server URL and device ID current at the time of the call. A failed post, whether a
 * status other than 200 or an I/O error, only goes to the local log. Nothing is retried, and the
 * caller never waits for the post.
 */
package com.evnera.launcher.util;

import android.content.Context;
import android.util.Log;

import com.evnera.launcher.helper.SettingsHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes a line to Android's log and posts it to the server, as JSON with its level and message,
 * to &lt;server URL&gt;/log/&lt;device ID&gt;. Levels: 1 error, 2 warning, any other info.
 */
public class RemoteLogger {

    private static final String TAG = "RemoteLogger";

    public static void log(Context context, int level, String message) {
        if (level == 1) {
            Log.e(TAG, message);
        } else if (level == 2) {
            Log.w(TAG, message);
        } else {
            Log.i(TAG, message);
        }
        SettingsHelper settingsHelper = SettingsHelper.getInstance(context);
        String url = settingsHelper.getServerUrl() + "/log/" + settingsHelper.getDeviceId();
        // The network may not be used on the main thread; a failed post is only logged here.
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                // The node's toString() gives JSON text such as {"level":2,"message":"..."}, which
                // is sent as UTF-8 bytes.
                byte[] body = new ObjectMapper().createObjectNode().put("level", level).put("message", message).toString().getBytes("UTF-8");
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                // getResponseCode() is what waits for the server's answer after the body stream is
                // closed.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "Failed to post the log line: HTTP " + connection.getResponseCode());
                }
            } catch (IOException e) {
                Log.w(TAG, "Failed to post the log line: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
