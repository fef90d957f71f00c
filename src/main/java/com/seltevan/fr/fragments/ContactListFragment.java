/*
 * Lists every contact in a pull-to-refresh list; it needs no id and keeps no state. onCreateView
 * wires the views and then loads the list, allowing cached data, and a swipe loads it again
 * without the cache. Each load shows the refresh indicator. On success it fills the adapter and
 * shows or hides the empty label. On failure or with no network it shows a snackbar, and in every
 * case it hides the indicator again.
 */
package com.seltevan.fr.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.adapters.ContactListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

@SuppressWarnings("unused")
public class ContactListFragment extends Fragment {
    private ContactListAdapter adapter;
    private Context context;
    private TextView noResults;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        initView();
        // Must come after initView, because the load needs the swipeRefreshLayout, adapter and
        // noResults that initView sets up.
        loadContactList(true);
        return rootView;
    }

    private void initView() {
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.contacts_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContactListAdapter();
        recyclerView.setAdapter(adapter);
        noResults = (TextView) rootView.findViewById(R.id.contacts_no_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.contacts_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadContactList(false);
            }
        });
    }

    private void loadContactList(boolean useCache) {
        // Posted so that the indicator turns on after layout, even during view creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        if (NetworkManager.isConnected(context)) {
            NetworkManager.getContactList(useCache, context, new Callback() {
                @Override
                public <Contact> void onSuccess(List<Contact> contacts) {
                    // An empty list shows the label. Otherwise the label is hidden but keeps its
                    // space in the layout (INVISIBLE).
                    if (contacts.size() > 0) {
                        noResults.setVisibility(View.INVISIBLE);
                    } else {
                        noResults.setVisibility(View.VISIBLE);
                    }

                    adapter.update((List<com.seltevan.fr.models.Contact>)contacts);
                    // Redraws every row, because update replaces the whole list.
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
