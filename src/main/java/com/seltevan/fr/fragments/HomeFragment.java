/*
 * Shows one image on the home screen, decoded from InfoUI data that is fetched once each time the
 * view is created. With no network only a snackbar appears, and the screen has no refresh.
 */
package com.seltevan.fr.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltevan.fr.R;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.InfoUI;
import com.seltevan.fr.utils.Snackbar;

@SuppressWarnings("unused")
public class HomeFragment extends Fragment {
    private Context context;
    private ImageView image;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        image = (ImageView) rootView.findViewById(R.id.image);
        if (NetworkManager.isConnected(context)) {
            NetworkManager.getInfoUI(context, new Callback() {
                @Override
                public void onSuccess(InfoUI infoUI) {
                        // All of the thumb bytes, from offset 0 to their full length, are decoded
                        // into a bitmap. BitmapFactory returns null for bytes it cannot decode,
                        // and the ImageView then shows nothing.
                        Bitmap bmp = BitmapFactory.decodeByteArray(infoUI.getThumbBytes(), 0, infoUI.getThumbBytes().length);
                        image.setImageBitmap(bmp);
                }

                @Override
                public void onFailure(String message) {
                    Snackbar.show(getActivity(), message);
                }
            });
        } else {
            Snackbar.show(getActivity(), R.string.network_alert_content);
        }

        return rootView;
    }
}
