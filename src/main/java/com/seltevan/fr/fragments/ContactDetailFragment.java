/*
 * Shows one contact's details: name, picture and a list of phone, mail and location rows.
 * setIdContact or the saved state supplies the id before the view is created. onCreateView wires
 * the views and loads the contact, allowing cached data, and a swipe loads it again without the
 * cache. On success the name is shortened and resized according to orientation, the picture is
 * handed to DownloadImageTask, and one row is added for each non-empty field. On failure or with
 * no network a snackbar is shown and the refresh indicator is hidden.
 */
package com.seltevan.fr.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.adapters.ContactDetailAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.Contact;
import com.seltevan.fr.utils.ContactDetailItem;
import com.seltevan.fr.utils.DownloadImageTask;
import com.seltevan.fr.utils.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailFragment extends Fragment {
    private ContactDetailAdapter adapter;
    private Context context;
    private List<ContactDetailItem> detailList;
    /**
     * Contact to load; it is 0 until it is set or restored.
     */
    private int idContact;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both views get the same text; name2 is the overlay copy.
     */
    private TextView name, nameOverlay;
    private ImageView thumb;
    private View rootView;

    // Keeps idContact across a recreation (rotation, process restore), when no setter is called.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            idContact = savedInstanceState.getInt("idContact");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idContact", idContact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_detail, container, false);
        initView();
        // Runs after initView, which sets up the swipeRefreshLayout and adapter that the load
        // uses.
        loadContact(true);
        return rootView;
    }

    public void initView() {
        context = getActivity();
        name = (TextView) rootView.findViewById(R.id.name);
        nameOverlay = (TextView) rootView.findViewById(R.id.name2);
        thumb = (ImageView) rootView.findViewById(R.id.thumb);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.contact_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContactDetailAdapter(context);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.contact_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadContact(false);
            }
        });
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView starts loading at
     * once with this id.
     */
    public void setIdContact(int idContact) {
        this.idContact = idContact;
    }

    private void loadContact(boolean useCache) {
        // Posted so that the indicator turns on after layout has run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        if (NetworkManager.isConnected(context)) {
            NetworkManager.getContact(useCache, idContact, context, new Callback() {
                @Override
                public void onSuccess(Contact contact) {
                    // Nothing is shown once the fragment has left its activity.
                    if (getActivity() == null)
                        return;
                    // For example, "Jean" and "Dupont" give "Jean Dupont", which is 11 characters.
                    String nameStr = contact.getFirstName() + " " + contact.getLastName();
                    // Landscape keeps at most 25 characters plus "...", and portrait keeps at most
                    // 50 plus "...". A 30-character name becomes 28 characters in landscape and
                    // stays whole in portrait. Any other orientation value keeps the whole name.
                    if (nameStr.length() > 25 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        nameStr = nameStr.substring(0, 25);
                        nameStr = nameStr + "...";
                    } else if (nameStr.length() > 50 && getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
                        nameStr = nameStr.substring(0, 50);
                        nameStr = nameStr + "...";
                    }
                    name.setText(nameStr);
                    nameOverlay.setText(nameStr);

                    // The font is set to 20sp when the name, after any shortening, is longer than
                    // 9 characters in landscape or 19 in portrait. "Jean Dupont" (11) gets 20sp
                    // only in landscape. Shorter names keep the size set by the layout.
                    if ((nameStr.length() > 9 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || ( nameStr.length() > 19 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                        nameOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    }

                    // The contact's icon value is passed to DownloadImageTask, which is bound to
                    // thumb.
                    DownloadImageTask downloadImage = new DownloadImageTask(thumb);
                    downloadImage.execute(contact.getIcon());

                    // A new list is built on each load, so rows from an earlier load never pile
                    // up. Rows come in this order: fixed phone, cell phone, mail, location. A
                    // field that is empty gets no row. The last argument is the ordinal of the row
                    // type.
                    detailList = new ArrayList<>();
                    // For a non-null string, length() > 0 tests the same thing as the !equals("")
                    // checks below.
                    if (contact.getFixedPhone().length() > 0) {
                        detailList.add(new ContactDetailItem(context, R.string.fixed_phone_icon, contact.getFixedPhone(), ContactDetailItem.types.PHONE.ordinal()));
                    }
                    if(!contact.getCellPhone().equals("")) {
                        detailList.add(new ContactDetailItem(context, R.string.cell_phone_icon, contact.getCellPhone(), ContactDetailItem.types.PHONE.ordinal()));
                    }
                    if(!contact.getMail().equals("")) {
                        detailList.add(new ContactDetailItem(context, R.string.mail_icon, contact.getMail(), ContactDetailItem.types.EMAIL.ordinal()));
                    }
                    if(!contact.getLocalisation().equals("")) {
                        detailList.add(new ContactDetailItem(context, R.string.map, contact.getLocalisation(), ContactDetailItem.types.LOCALISATION.ordinal()));
                    }

                    adapter.update(detailList);
                    // Redraws all rows after the list has been replaced.
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String message) {
                    Snackbar.show(getActivity(), message);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            Snackbar.show(getActivity(), R.string.network_alert_content);
            // Posted too, so that it runs after the posted setRefreshing(true) above.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }
}
