/*
 * Persists a device UUID string and the current User in one private preferences file, with the
 * User stored as Gson JSON. Every read and write opens that same file by name through the given
 * Context. Because commit() writes synchronously, each save or delete reports its success as the
 * return value.
 */
package com.seltevan.fr.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltevan.fr.models.User;
import com.google.gson.Gson;

public class SharedPreferencesManager {
    private static final String PREFERENCE_FILENAME = "eazynews.conf";
    private static final String UUID = "uuid";
    private static final String USER = "user";

    /**
     * Both keys are written through this method; it returns false if the commit to disk fails.
     */
    private static boolean save(Context context, String key, String field) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFERENCE_FILENAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.putString(key, field);

        return editor.commit();
    }

    private static String get(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_FILENAME,
                Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    public static boolean saveUUID(Context context, String uuid) {
        return save(context, UUID, uuid);
    }

    public static String getUUID(Context context) {
        return get(context, UUID);
    }

    public static boolean saveUser(Context context, User user) {
        Gson gson = new Gson();
        String userAsString = gson.toJson(user);
        return save(context, USER, userAsString);
    }

    /**
     * When no user was saved, get returns null and Gson turns a null string into a null User, so
     * callers must check for null.
     */
    public static User getUser(Context context) {
        String userAsString = get(context, USER);
        Gson gson = new Gson();
        return gson.fromJson(userAsString, User.class);
    }

    /**
     * Removes only the two known keys; the file itself and any other keys stay in place.
     */
    public static boolean deleteSharedPreferences(Context context) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFERENCE_FILENAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        editor.remove(UUID);
        editor.remove(USER);

        return editor.commit();
    }
}
