/*
 * Robolectric tests for LoginActivity's sign-in form. A successful sign-in stores the user
 * returned by ws along with the UUID the device already had, and a later start skips the form.
 * Each client-side check, server refusal and missing network shows its own toast, and none of them
 * stores a user or starts an activity.
 */
package com.seltevan.fr;

import android.content.Context;
import android.net.ConnectivityManager;

import com.seltevan.fr.activities.LoginActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {

    @Test
    public void signInStoresTheUserAndOpensMainActivity() {
        // The UUID exists as soon as LoginActivity starts, before any sign-in, and the stored user
        // must carry the same value.
        String uuid = SharedPreferencesManager.getUUID(launch());
        assertNotNull(uuid);

        MainActivity main = signIn();

        User user = SharedPreferencesManager.getUser(main);
        assertEquals(1, user.getId());
        assertEquals("Marie", user.getFirstName());
        assertEquals(ws.url(), user.getURL());
        // The id type is stored as an ordinal, so the comparison is with DEDIE's position in
        // IdCeType.
        assertEquals(User.IdCeType.DEDIE.ordinal(), user.getIdType());
        assertEquals(uuid, user.getUUID());
        assertFalse("password in " + ws.addresses(), ws.addresses().contains("secret1")); // sent in the form body
        // A stored user skips the form at the next start
        assertNotNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void formChecksAndRefusalsShowTheirMessage() {
        LoginActivity login = launch();
        int requests = ws.requestCount();
        // An email without an @ and a domain fails the local check, so no request is sent.
        type(login, R.id.id_ce, ws.url());
        type(login, R.id.email, "marie.durand");
        type(login, R.id.password, "secret1");
        click(login, R.id.sign_in);
        assertEquals(login.getString(R.string.email_alert_content), ShadowToast.getTextOfLatestToast());
        // Clearing the password gives the empty-field message even though the email is still
        // invalid, so the empty check runs before the email check.
        type(login, R.id.password, "");
        click(login, R.id.sign_in);
        assertEquals(login.getString(R.string.empty_alert_content), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, ws.requestCount());

        // Each row gives an email, a password and the toast that ws's refusal of them must
        // produce.
        String[][] refusals = {
                {"personne@example.fr", "secret1", login.getString(R.string.unknown_account)},
                {"marie.durand@example.fr", "faux", login.getString(R.string.bad_password)},
                {"lucie.bernard@example.fr", "secret3", login.getString(R.string.not_validated)},
                {"jean.petit@example.fr", "secret4", login.getString(R.string.blacklisted)}};
        for (String[] refusal : refusals) {
            type(login, R.id.email, refusal[0]);
            type(login, R.id.password, refusal[1]);
            click(login, R.id.sign_in);
            waitForToast(refusal[2]);
        }
        assertNull(SharedPreferencesManager.getUser(login));

        // The fields still hold the last refusal's values, so only the missing network can explain
        // the alert.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.sign_in);
        assertEquals(login.getString(R.string.network_alert_content), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }
}
