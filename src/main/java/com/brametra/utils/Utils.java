/*
 * Wraps one Context for small shared jobs: string and int values in one private preferences file,
 * a connectivity check, toasts posted to the main thread, and one progress dialog reused by each
 * instance.
 */
package com.brametra.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Preferences, network state, toasts and the progress dialog for one screen.
 */
public class Utils {

    private static final String PREFERENCES = "status_preferences";

    private final Context context;
    private ProgressDialog progressDialog;

    public Utils(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getPreference(String key) {
        // A missing key reads as the empty string, and getIntPreference reads a missing key as 0.
        return preferences().getString(key, "");
    }

    public void setPreference(String key, String value) {
        // apply() writes to disk in the background, but a later read through the same preferences
        // sees the new value at once.
        preferences().edit().putString(key, value).apply();
    }

    public int getIntPreference(String key) {
        return preferences().getInt(key, 0);
    }

    public void setIntPreference(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Also called from background threads, so the toast is always shown from the main thread.
     */
    public void Toast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startProgress() {
        // The dialog is built once and reused, so start and dismiss act on the same dialog; Back
        // can't cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
