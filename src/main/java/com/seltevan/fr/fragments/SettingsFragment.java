/*
 * Sets up two click handlers in onCreateView and caches the activity as a context for them. Log
 * out first checks connectivity, then waits for the server's reply. Only on success does it call
 * deleteSharedPreferences and start LoginActivity in a cleared task. On failure the user stays
 * signed in and sees the message. The about entry pushes AboutFragment through the hosting
 * MainActivity.
 */
package com.seltevan.fr.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.LoginActivity;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.utils.Snackbar;

/**
 * Settings: the about screen, and log out, which tells the server, forgets the stored user and
 * goes back to the sign-in screen.
 */
public class SettingsFragment extends Fragment {
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached for the callbacks; the snackbars still use getActivity().
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        rootView.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showFragment(new AboutFragment());
            }
        });

        rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkManager.isConnected(context)) {
                    Snackbar.show(getActivity(), R.string.network_alert_content);
                    return;
                }
                NetworkManager.notifyLogOut(context, new Callback() {
                    @Override
                    public void onSuccess() {
                        // This must happen before LoginActivity starts, because its onCreate would
                        // otherwise find the stored user and go straight back to MainActivity. If
                        // the UUID is removed along with the user, LoginActivity stores a new one.
                        SharedPreferencesManager.deleteSharedPreferences(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops MainActivity and its screens, so
                        // Back from sign-in cannot return to them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message) {
                        Snackbar.show(getActivity(), message);
                    }
                });
            }
        });

        return rootView;
    }
}
