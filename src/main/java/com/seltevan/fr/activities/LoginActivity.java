/*
 * Sets the shared Mixpanel instance on NetworkManager and makes sure a device UUID is stored
 * before deciding where to go. Both form fragments are created once per activity. Sign-up replaces
 * sign-in on the back stack, so Back returns to the sign-in form. The onClick handlers delegate to
 * the fragment instances held here, so they only work once onCreate has reached the form branch.
 */
package com.seltevan.fr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.seltevan.fr.R;
import com.seltevan.fr.fragments.SigninFragment;
import com.seltevan.fr.fragments.SignupFragment;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.UUID;

/**
 * Launcher: a stored user goes straight to MainActivity, otherwise the sign-in form is shown, with
 * a way to the sign-up form. The forms' buttons call back here (android:onClick).
 */
public class LoginActivity extends FragmentActivity {
    private SigninFragment signinFragment;
    private SignupFragment signupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkManager.mixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));

        // Every request sends the device UUID
        if (SharedPreferencesManager.getUUID(this) == null)
            SharedPreferencesManager.saveUUID(this, UUID.randomUUID().toString());

        // A stored user skips the form. finish() removes the launcher from the back stack, and
        // return avoids inflating a layout for an activity that is closing.
        if (SharedPreferencesManager.getUser(this) != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);
        signinFragment = new SigninFragment();
        signupFragment = new SignupFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, signinFragment).commit();
    }

    public void onSignIn(View view) {
        signinFragment.onSignIn();
    }

    public void showSignUp(View view) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, signupFragment)
                .addToBackStack(null)
                .commit();
    }

    public void onSignUp(View view) {
        signupFragment.onSignUp();
    }
}
