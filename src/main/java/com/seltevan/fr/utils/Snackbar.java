package com.seltevan.fr.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short message to the user. A plain Toast stands in for the design library's Snackbar,
 * which isn't available here.
 */
public class Snackbar {

    /**
     * Does nothing when activity is null, e.g. when a callback arrives after its fragment left.
     */
    public static void show(Activity activity, String message) {
        if (activity == null)
            return;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as show(Activity, String), with the message taken from a string resource.
     */
    public static void show(Activity activity, int resId) {
        if (activity == null)
            return;
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
