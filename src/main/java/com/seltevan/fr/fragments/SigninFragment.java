/*
 * Sign-in form with three fields: idCe, email and password. onCreateView inflates the layout and
 * keeps the EditTexts. onSignIn runs the checks in order and stops at the first that fails,
 * showing its snackbar. When all pass, it sends a User carrying the stored device UUID to
 * NetworkManager.checkUser. On success it saves the returned user, records analytics and opens
 * MainActivity in a new task. onSignIn reads the fields, so it needs onCreateView to have run
 * first.
 */
package com.seltevan.fr.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.models.User;
import com.seltevan.fr.utils.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninFragment extends Fragment {

    private EditText idCe, email, password;
    private View rootView;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_signin, container, false);
        idCe = (EditText) rootView.findViewById(R.id.id_ce);
        email = (EditText) rootView.findViewById(R.id.email);
        password = (EditText) rootView.findViewById(R.id.password);
        return rootView;
    }

    public void onSignIn() {

        // Order matters: offline with empty fields reports only the network alert, and a malformed
        // email is reported only when all three fields are filled.
        if (!NetworkManager.isConnected(context)) {
            Snackbar.show(getActivity(), R.string.network_alert_content);
        } else if (idCe.getText().toString().length() == 0 ||
                email.getText().toString().length() == 0 ||
                password.getText().toString().length() == 0) {
            Snackbar.show(getActivity(), R.string.empty_alert_content);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            Snackbar.show(getActivity(), R.string.email_alert_content);
        } else {
            User user = new User();
            user.setIdCe(idCe.getText().toString());
            user.setEmail(email.getText().toString());
            user.setPassword(password.getText().toString());
            // The UUID is read from preferences at each attempt and sent with the credentials.
            user.setUUID(SharedPreferencesManager.getUUID(context));

            NetworkManager.checkUser(user, context, new Callback() {
                @Override
                public void onSuccess(User user) {
                    // This user is the callback's argument, which hides the one built above; what
                    // the server returned is what gets saved.
                    SharedPreferencesManager.saveUser(context, user);

                    // A JSONException is only logged, so a failure to build the analytics
                    // properties never blocks navigation.
                    try {
                        JSONObject props = new JSONObject();
                        props.put("email", user.getEmail());
                        props.put("Organisme", user.getIdCe());
                        NetworkManager.mixpanel.getPeople().set(props);
                        NetworkManager.mixpanel.track("Connexion");
                    } catch (JSONException e) {
                        Log.e("Eazy News", "Unable to add properties to JSONObject", e);
                    }

                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK ends the current task, so Back from
                    // MainActivity does not return to this form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                @Override
                public void onFailure(String messages) {
                    // The failure text from the callback is shown exactly as given.
                    Snackbar.show(getActivity(), messages);
                }
            });
        }
    }
}
