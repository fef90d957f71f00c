/*
 * Lists themes in a RecyclerView inside a swipe-to-refresh layout, with a "no result" text shown
 * when the list is empty. onCreateView inflates the layout, lets initView wire the list, the
 * empty-state view and the refresh listener, then calls loadThemeList(true); each pull-to-refresh
 * calls loadThemeList(false). loadThemeList turns the spinner on, then either asks
 * NetworkManager.getThemeList through a Callback or, offline, shows a snackbar and turns the
 * spinner off. A success replaces the adapter's contents and toggles the empty-state text.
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
import com.seltevan.fr.adapters.ThemeListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

public class ThemeListFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private ThemeListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noResults;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_themes, container, false);
        initView();
        // initView must come first, since loadThemeList uses swipeRefreshLayout, adapter and
        // noResults.
        loadThemeList(true);
        return rootView;
    }

    private void initView() {
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.themes_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty; rows appear only once a load succeeds.
        adapter = new ThemeListAdapter();
        recyclerView.setAdapter(adapter);
        noResults = (TextView) rootView.findViewById(R.id.themes_no_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.themes_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadThemeList(false);
            }
        });
    }

    private void loadThemeList(boolean useCache) {
        // Posted so the spinner is switched on after the layout is attached rather than during
        // onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            NetworkManager.getThemeList(useCache, context, new Callback() {
                // Here Theme is the method's own type parameter, not the model class, which is why
                // the list is cast to the model type below.
                @Override
                public <Theme> void onSuccess(List<Theme> themes) {
                    // INVISIBLE hides the text but keeps its space in the layout; an empty list
                    // makes it visible again.
                    if (themes.size() > 0)
                        noResults.setVisibility(View.INVISIBLE);
                    else
                        noResults.setVisibility(View.VISIBLE);
                    // Unchecked cast: the adapter receives the callback's list as a list of model
                    // themes and replaces its rows with it.
                    adapter.update((List<com.seltevan.fr.models.Theme>) themes);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(String messages) {
                    // On failure the adapter is left untouched, so the last loaded themes stay on
                    // screen.
                    Snackbar.show(getActivity(), messages);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Offline, no request is sent and the list and empty-state text keep their current
            // state.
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
