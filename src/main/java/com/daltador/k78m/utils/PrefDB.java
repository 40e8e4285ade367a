package com.daltador.k78m.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Thin wrapper over the app's single SharedPreferences file. A missing string reads as "", so
 * callers can call equals or trim on the result directly.
 */
public class PrefDB {

    private static final String PREF_NAME = "K78M_PREF";

    private final SharedPreferences preferences;

    public PrefDB(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the object as Gson JSON under the key.
     */
    public void putObject(String key, Object value) {
        putString(key, new Gson().toJson(value));
    }

    /**
     * Reads back an object stored by putObject; null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = getString(key);
        if (json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, classOfT);
    }

    /**
     * Removes every stored preference.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
