/*
 * Robolectric tests for the sign-up form reached through LoginActivity's no-account link.
 * fillSignUp fills every field with valid values and ticks the terms box; each test then either
 * submits, checking the user stored for the new account, or breaks one field at a time, checking
 * the toast for that check.
 */
package com.seltevan.fr;

import com.seltevan.fr.activities.LoginActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestCase {

    private LoginActivity fillSignUp(String email) {
        LoginActivity login = launch();
        click(login, R.id.no_account);
        // The sign-up fragment arrives through a transaction; running pending transactions at once
        // puts its fields in the view tree before type looks them up.
        login.getSupportFragmentManager().executePendingTransactions();
        type(login, R.id.id_ce, ws.url());
        type(login, R.id.first_name, "Luc");
        type(login, R.id.last_name, "Petit");
        type(login, R.id.email, email);
        type(login, R.id.password, "motdepasse");
        type(login, R.id.retype_password, "motdepasse");
        ((CheckBox) login.findViewById(R.id.terms)).setChecked(true);
        return login;
    }

    @Test
    public void signUpCreatesTheAccountAndOpensMainActivity() {
        final LoginActivity login = fillSignUp("luc.petit@example.fr");
        click(login, R.id.sign_up);
        // The account is created asynchronously, so the test waits until LoginActivity has started
        // the next activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        MainActivity main = next(login, MainActivity.class);

        User user = SharedPreferencesManager.getUser(main);
        assertEquals("luc.petit@example.fr", user.getEmail());
        assertEquals("Luc", user.getFirstName());
        // The server assigns the id, so the test only requires it to be positive.
        assertTrue(user.getId() > 0);
        assertEquals(ws.url(), user.getURL());
        assertFalse("password in " + ws.addresses(), ws.addresses().contains("motdepasse")); // sent in the form body
    }

    @Test
    public void formChecksAndRefusalsShowTheirMessage() {
        LoginActivity login = fillSignUp("luc.petit@example.fr");
        // Four matching characters fail the length check, while five pass it, as the next step
        // shows.
        type(login, R.id.password, "abcd");
        type(login, R.id.retype_password, "abcd");
        click(login, R.id.sign_up);
        assertEquals(login.getString(R.string.password_length_alert_content), ShadowToast.getTextOfLatestToast());
        // "abcdf" and "abcde" differ only in the last letter, which is enough for the mismatch
        // message.
        type(login, R.id.retype_password, "abcde");
        type(login, R.id.password, "abcdf");
        click(login, R.id.sign_up);
        assertEquals(login.getString(R.string.password_match_alert_content), ShadowToast.getTextOfLatestToast());
        // With both passwords equal again, the unticked terms box is the only failing check.
        type(login, R.id.password, "abcde");
        ((CheckBox) login.findViewById(R.id.terms)).setChecked(false);
        click(login, R.id.sign_up);
        assertEquals(login.getString(R.string.terms_alert_content), ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.terms)).setChecked(true);
        // This email already belongs to an account, so the server refuses it with email_used and
        // no activity starts.
        type(login, R.id.email, "marie.durand@example.fr");
        click(login, R.id.sign_up);
        waitForToast(login.getString(R.string.email_used));
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }
}
