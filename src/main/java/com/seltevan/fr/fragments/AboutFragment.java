/*
 * Shows the organisation's contact details as rows in a vertical list that can be refreshed by
 * swiping. onCreateView inflates the layout, initView wires the list, its adapter and the refresh
 * control, and loadOrganisation fetches the organisation through NetworkManager. The first load
 * allows the cache, and each swipe reloads with false. A successful response becomes a list of
 * label and value items handed to the adapter, while a failure or lack of connectivity shows a
 * snackbar. The refresh indicator is turned on at the start of each load and turned off when a
 * shown result or error ends it.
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

/**
 * Fragment which displays a "list" of items containing
 * some contact information
 */
public class AboutFragment extends Fragment {
    private View rootView;
    /**
     * Rebuilt from scratch on each successful load, so rows from an earlier response never linger.
     */
    private List<OrganisationDetailItem> detailList;
    private OrganisationDetailAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The host activity, captured in initView; the load method needs it, so initView must run
     * before any load.
     */
    private Context context;

    // Displays a recycler view containing organisation details
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Order matters: loadOrganisation uses swipeRefreshLayout and context, which initView
        // assigns.
        initView();
        // true lets this first load use the cache; swipe refreshes pass false instead.
        loadOrganisation(true);

        return rootView;
    }

    private void initView() {
        context = getActivity();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.about_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new OrganisationDetailAdapter(context);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.about_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // Listener to swipe to refresh action
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrganisation(false);
            }
        });
    }

    /**
     * Turns the indicator on, then either requests the organisation or, when offline, shows the
     * network alert. useCache is passed unchanged to NetworkManager.getSelteVan.
     */
    private void loadOrganisation(boolean useCache) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            NetworkManager.getSelteVan(useCache, context, new Callback() {
                @Override
                public void onSuccess(Organisation organisation) {
                    // Nothing is shown once the fragment has left its activity.
                    if (getActivity() == null)
                        return;
                    // Only non-empty fields become rows, in the order name, phone, fax, address,
                    // website; for example an organisation without fax or website yields three
                    // rows. Phone, address and website carry a type ordinal (PHONE, LOCALISATION,
                    // URL), and name and fax are built without one.
                    detailList = new ArrayList<>();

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

                    // The adapter receives the new list and is told the whole data set changed, so
                    // every row is redrawn.
                    adapter.update(detailList);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String message) {
                    // Snackbar needs an activity that's not null
                    if (getActivity() != null) {
                        Snackbar.show(getActivity(), message);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // When offline, no request is made. The alert is shown and the indicator is stopped.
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
