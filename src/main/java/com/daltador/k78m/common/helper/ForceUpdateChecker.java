/*
 * Reads three Remote Config values and calls the listener with the store URL only when the
 * required flag parses as true and the published version is non-empty and differs from the
 * installed version name. The Builder collects the context and an optional listener, and its check
 * method builds and runs the check in one step. Only values already active in Remote Config are
 * read; nothing here fetches or activates new ones.
 */
package com.daltador.k78m.common.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the app's version name with the version published in Remote Config and tells the
 * listener the store URL when an update is required. Defaults come from
 * R.xml.remote_config_defaults (set in Application).
 */
public class ForceUpdateChecker {

    private static final String TAG = "ForceUpdateChecker";

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private final Context context;
    private final OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    private ForceUpdateChecker(@NonNull Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    /**
     * Calls the listener when the update is flagged as required and the published version differs
     * from the installed one.
     */
    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // parseBoolean is true only for "true" in any letter case; an empty or any other string
        // stops the check here.
        if (!Boolean.parseBoolean(remoteConfig.getString(KEY_UPDATE_REQUIRED))) {
            return;
        }
        String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        String appVersion = getAppVersion(context);
        String updateUrl = remoteConfig.getString(KEY_UPDATE_URL);

        // Plain string comparison: published 2.1 against installed 2.1.0 counts as different. A
        // missing listener means nothing happens even when an update is due.
        if (currentVersion != null && !currentVersion.isEmpty() && !currentVersion.equals(appVersion)
                && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(updateUrl);
        }
    }

    /**
     * Returns an empty string when the package lookup fails; any non-empty published version then
     * differs and triggers the update.
     */
    private String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersion: " + e.getMessage());
            return "";
        }
    }

    public static class Builder {

        private final Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Returns the checker so the caller can run check again later with the same context and
         * listener.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }
    }
}
