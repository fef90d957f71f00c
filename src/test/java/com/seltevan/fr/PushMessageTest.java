/*
 * Robolectric tests for push messages: push hands a GCM receive intent to GCMListener, checks the
 * single notification it posts and returns the intent its tap opens, which the tests give to
 * MainActivity either at creation or through onNewIntent. The article id in the message chooses
 * the article shown; an id that is not a number leaves home as the only screen.
 */
package com.seltevan.fr;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.fragments.HomeFragment;
import com.seltevan.fr.utils.GCMListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends AppTestCase {

    /** Hands a push message to GCMListener as the device would; returns its notification's tap. */
    private static Intent push(String message, String idArticle) {
        // The extras follow a GCM message: sender, text, and the article id as a string.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "123456").putExtra("message", message).putExtra("id_article", idArticle);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(GCMListener.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, manager.getActiveNotifications().length); // the latest replaces the one before
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(message, shadowOf(notification).getContentText());
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationTapOpensTheArticle() {
        signIn();
        Intent tap = push("Nouveau séjour", "3");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Started with the tap, MainActivity shows article 3 above home, so one Back returns to
        // home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitForText(main, "Séjour ski à Chamonix");
        main.onBackPressed();
        assertTrue(screen(main) instanceof HomeFragment);

        // MainActivity already open: the tap reaches it through onNewIntent
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
        open.newIntent(push("Arbre de Noël", "1"));
        waitForText(open.get(), "Arbre de Noël du CE");
    }

    @Test
    public void messageWithoutValidArticleStillNotifiesAndOpensHome() {
        signIn();
        // With the id "abc" no article opens: home is shown and the back stack holds no entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push("Bienvenue", "abc")).setup().get();
        assertTrue(screen(main) instanceof HomeFragment);
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
    }
}
