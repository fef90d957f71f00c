/*
 * Shows one organisation's details as label and value rows in a RecyclerView wrapped in a
 * swipe-to-refresh layout. onCreateView inflates the layout, lets initView wire the list and
 * refresh listener, then starts the first load with loadOrganisation(true); each pull-to-refresh
 * calls loadOrganisation(false). loadOrganisation turns the spinner on, then either hands a
 * Callback to NetworkManager.getOrganisation or, when offline, shows a snackbar and turns the
 * spinner off again. The success callback builds a row for each non-empty field and passes the
 * rows to the adapter.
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

import com.seltevan.fr.R;
import com.seltevan.fr.adapters.OrganisationDetailAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.Organisation;
import com.seltevan.fr.utils.OrganisationDetailItem;
import com.seltevan.fr.utils.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class OrganisationFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private OrganisationDetailAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<OrganisationDetailItem> detailList;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_organisation, container, false);
        // initView must run before loadOrganisation, which dereferences swipeRefreshLayout and
        // adapter and would hit null fields otherwise.
        initView();
        loadOrganisation(true);
        return rootView;
    }

    private void initView() {
        // The hosting activity is captured once here and reused for the connectivity check, the
        // network call and the adapter.
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.organisation_recycler_view);
        // Promises RecyclerView that changes to the adapter's content never resize the list view
        // itself, so it can skip relayout of its own bounds.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrganisationDetailAdapter(context);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.organisation_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrganisation(false);
            }
        });
    }

    private void loadOrganisation(boolean useCache) {
        // Posted to the view's queue so the spinner is switched on after the layout is attached,
        // not in the middle of onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            NetworkManager.getOrganisation(useCache, context, new Callback() {
                @Override
                public void onSuccess(Organisation organisation) {
                    // Nothing is shown once the fragment has left its activity.
                    if (getActivity() == null)
                        return;
                    // A fresh list on every success, so rows from an earlier load are replaced
                    // rather than appended to.
                    detailList = new ArrayList<>();
                    // Row order is fixed: name, phone, fax, address, website, each kept only when
                    // non-empty; an organisation with just a name and a website yields two rows,
                    // name first.
                    if (organisation.getName().length() > 0)
                        detailList.add(new OrganisationDetailItem(getString(R.string.name), organisation.getName()));
                    if (organisation.getPhoneNumber().length() > 0)
                        detailList.add(new OrganisationDetailItem(getString(R.string.phone), organisation.getPhoneNumber(), OrganisationDetailItem.types.PHONE.ordinal()));
                    if (organisation.getFaxNumber().length() > 0)
                        detailList.add(new OrganisationDetailItem(getString(R.string.fax), organisation.getFaxNumber()));
                    if (organisation.getFullAddress().length() > 0)
                        detailList.add(new OrganisationDetailItem(getString(R.string.localisation), organisation.getFullAddress(), OrganisationDetailItem.types.LOCALISATION.ordinal()));
                    if (organisation.getWebSite().length() > 0)
                        detailList.add(new OrganisationDetailItem(getString(R.string.website), organisation.getWebSite(), OrganisationDetailItem.types.URL.ordinal()));

                    // The adapter takes the new list, and notifyDataSetChanged makes the
                    // RecyclerView redraw every row from it.
                    adapter.update(detailList);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String messages) {
                    // Same guard as onSuccess: with no activity there is nothing to show a
                    // snackbar on, and the spinner is left alone.
                    if (getActivity() != null) {
                        Snackbar.show(getActivity(), messages);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // Offline, no request is made and the list keeps whatever it last showed.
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
