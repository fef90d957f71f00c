/*
 * Turns each incoming push message into a system notification whose tap opens MainActivity with
 * the notified article id. The message text fills the notification body, and the id_article value
 * is parsed into the extra passed to the activity.
 */
package com.seltevan.fr.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.google.android.gms.gcm.GcmListenerService;

public class GCMListener extends GcmListenerService {
    private String TAG = "GCMListener";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        Log.i(TAG, "From: " + from);
        Log.i(TAG, "Message: " + message);

        // Stays 0 when id_article is missing or not a number, because Integer.valueOf throws
        // NumberFormatException in both cases.
        Integer articleID = 0;
        try {
            articleID = Integer.valueOf(data.getString("id_article"));
        } catch (NumberFormatException e) {
            Log.e(TAG, "Invalid Article ID: " + data.getString("id_article"));
        }

        // Creation de l'intent. L'article qui est notifié va etre lancé si l'utilisateur clique sur
        // la notification
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("articleID", articleID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so tapping opens the most recent article id.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification basique
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(data.getString("message"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getString("message")))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLights(getResources().getColor(R.color.colorPrimaryDark), 750, 1000)
                .setVibrate(new long[]{0, 200, 100, 200, 100, 200});

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // Posting with the fixed id 0 replaces any earlier notification instead of stacking a new
        // one. As built above, it blinks 750 ms on and 1000 ms off, and vibrates in three 200 ms
        // pulses separated by 100 ms gaps.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
