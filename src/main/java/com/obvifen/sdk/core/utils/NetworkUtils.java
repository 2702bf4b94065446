package com.obvifen.sdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and domain reachability.
 */
public class NetworkUtils {

    private static Context sContext;

    public static void init(Context context) {
        // Only the application context is kept, so this static field never holds an activity.
        sContext = context.getApplicationContext();
    }

    /**
     * Blocking; call it off the main thread. Any HTTP answer counts as available, a connection or
     * read failure as unavailable. It does not need init.
     */
    public static boolean isDomainAvailable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both 5-second timeouts bound how long an unreachable host can block the caller.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("HEAD");
            // Any status counts as available, even 404 or 500; only an IOException means
            // unavailable.
            connection.getResponseCode();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Needs init(Context) first.
     */
    public static boolean isNetworkConnected() {
        // Throws NullPointerException if init was never called.
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
