/*
 * Sign-up form with six text fields and a terms checkbox. onCreateView inflates the layout and
 * keeps references to them. onSignUp runs its checks in order and stops at the first that fails,
 * showing its snackbar. The order is: connectivity, no empty field, email format, password length,
 * matching passwords, terms ticked. When all pass, it sends a User built from the fields plus the
 * stored device UUID to NetworkManager.subscribe. On success it saves the returned user, records
 * analytics under "Inscription" and opens MainActivity in a new task. onSignUp needs onCreateView
 * to have run first.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.managers.SharedPreferencesManager;
import com.seltevan.fr.models.User;
import com.seltevan.fr.utils.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupFragment extends Fragment {

    private TextView idCe, firstName, lastName, email, password, secondPassword;
    private CheckBox termsAndConditions;
    private View rootView;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        idCe = (TextView) rootView.findViewById(R.id.id_ce);
        firstName = (TextView) rootView.findViewById(R.id.first_name);
        lastName = (TextView) rootView.findViewById(R.id.last_name);
        email = (TextView) rootView.findViewById(R.id.email);
        password = (TextView) rootView.findViewById(R.id.password);
        secondPassword = (TextView) rootView.findViewById(R.id.retype_password);
        termsAndConditions = (CheckBox) rootView.findViewById(R.id.terms);
        return rootView;
    }

    public void onSignUp() {

        // Only the first failing check is reported; offline with every field empty shows just the
        // network alert.
        if (!NetworkManager.isConnected(context)) {
            Snackbar.show(getActivity(), R.string.network_alert_content);
        } else if (idCe.getText().toString().length() == 0 ||
                firstName.getText().toString().length() == 0 ||
                lastName.getText().toString().length() == 0 ||
                email.getText().toString().length() == 0 ||
                password.getText().toString().length() == 0 ||
                secondPassword.getText().toString().length() == 0) {
            Snackbar.show(getActivity(), R.string.empty_alert_content);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            Snackbar.show(getActivity(), R.string.email_alert_content);
        } else if (password.getText().toString().length() < 5) {
            Snackbar.show(getActivity(), R.string.password_length_alert_content);
        } else if (!password.getText().toString().equals(secondPassword.getText().toString())) {
            Snackbar.show(getActivity(), R.string.password_match_alert_content);
        } else if (!termsAndConditions.isChecked()) {
            Snackbar.show(getActivity(), R.string.terms_alert_content);
        } else {
            User user = new User();
            user.setIdCe(idCe.getText().toString());
            user.setEmail(email.getText().toString());
            user.setPassword(password.getText().toString());
            user.setFirstName(firstName.getText().toString());
            user.setLastName(lastName.getText().toString());
            // The UUID comes from preferences at submit time, like the sign-in flow.
            user.setUUID(SharedPreferencesManager.getUUID(context));

            NetworkManager.subscribe(user, context, new Callback() {
                @Override
                public void onSuccess(User user) {
                    // The callback's user, which hides the one built above, is what gets stored.
                    SharedPreferencesManager.saveUser(context, user);

                    // A JSONException is only logged, so navigation to MainActivity still happens.
                    try {
                        JSONObject props = new JSONObject();
                        props.put("email", user.getEmail());
                        props.put("Organisme", user.getIdCe());
                        NetworkManager.mixpanel.getPeople().set(props);
                        NetworkManager.mixpanel.track("Inscription");
                    } catch (JSONException e) {
                        Log.e("Eazy News", "Unable to add properties to JSONObject", e);
                    }

                    Intent intent = new Intent(context, MainActivity.class);
                    // Clears the task so Back from MainActivity cannot return to the sign-up form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void onFailure(String messages) {
                    // The failure text from the callback is shown unchanged, and the form keeps
                    // its input for another try.
                    Snackbar.show(getActivity(), messages);
                }
            });
        }
    }
}
