/*
 * Lists folders in a pull-to-refresh list, narrowed by filters chosen in FilterActivity.
 * filterArray starts as null and is passed to every fetch. The filter action sends the current
 * filters to FilterActivity, and an OK result replaces them and reloads the list. The first load
 * and each reload after filtering may use cached data, while a swipe does not use the cache. Each
 * load shows the refresh indicator and hides it on success, failure or no network, with a snackbar
 * in the last two cases.
 */
package com.seltevan.fr.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.FilterActivity;
import com.seltevan.fr.adapters.FolderListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

@SuppressWarnings("unused")
public class FolderFragment extends Fragment {
    private FolderListAdapter adapter;
    private Context context;
    private TextView noResults;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filters taken from FilterActivity's "result" extra. It is null until a filter is applied,
     * and it is passed unchanged both to the fetch and to FilterActivity.
     */
    private String[] filterArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_folder, container, false);
        initView();
        // Must come after initView, because the load uses the views and adapter that initView sets
        // up.
        loadFolderList(true);
        // Makes the framework call onCreateOptionsMenu, so the filter action appears.
        setHasOptionsMenu(true);
        return rootView;
    }

    public void initView() {
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.folders_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FolderListAdapter(context);
        recyclerView.setAdapter(adapter);
        noResults = (TextView) rootView.findViewById(R.id.folders_no_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.folders_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadFolderList(false);
            }
        });
    }

    private void loadFolderList(boolean useCache) {
        // Posted so that the indicator turns on after layout has run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            // The current filters go with each request, so the list reflects the filters that were
            // last applied.
            NetworkManager.getFolderList(useCache, filterArray, context, new Callback() {
                @Override
                public <Folder> void onSuccess(List<Folder> folders) {
                    // An empty result shows the label. Otherwise the label is hidden but keeps its
                    // space.
                    if (folders.size() > 0) {
                        noResults.setVisibility(View.INVISIBLE);
                    } else {
                        noResults.setVisibility(View.VISIBLE);
                    }

                    adapter.update((List<com.seltevan.fr.models.Folder>)folders);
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_folder, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retour;
        switch(item.getItemId()) {
            case R.id.action_filter:
                Intent intent = new Intent(context, FilterActivity.class);
                // FilterActivity gets the current filters under "appliedFilters"; request code 1
                // is matched in onActivityResult.
                intent.putExtra("appliedFilters", filterArray);
                startActivityForResult(intent, 1);
                retour = true;
                break;

            default:
                retour = super.onOptionsItemSelected(item);
                break;
        }
        return retour;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 1:
                // A cancelled result keeps both the filters and the list. On OK, filterArray is
                // replaced with the returned array, and the list is reloaded with the cache
                // allowed.
                if (resultCode == Activity.RESULT_OK) {
                    filterArray = data.getStringArrayExtra("result");
                    loadFolderList(true);
                }
                break;
        }
    }
}
