/*
 * Shows one folder's title, date and description above a pull-to-refresh list of its documents.
 * The folder comes from setFolder or from the saved state, and it must be set before the view is
 * created: initView reads its text fields and every load reads its id. The first load may use
 * cached data, and a swipe loads again without the cache. Results fill the adapter and show or
 * hide the empty label. On failure or with no network a snackbar is shown, and in each case the
 * refresh indicator is hidden again.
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
import com.seltevan.fr.adapters.DocumentListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.Folder;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

@SuppressWarnings("unused")
public class DocumentFragment extends Fragment {
    private DocumentListAdapter adapter;
    private Context context;
    /**
     * Folder whose header is shown and whose id selects the documents to fetch.
     */
    private Folder folder;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView date, description, noResults, title;
    private View rootView;

    // Keeps folder across a recreation (rotation, process restore), when no setter is called.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            folder = (Folder) savedInstanceState.getSerializable("folder");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole Folder object is stored with putSerializable. onCreate restores it before
        // onCreateView reads it.
        outState.putSerializable("folder", folder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_document, container, false);
        initView();
        // Must come after initView, because the load uses the adapter, noResults and
        // swipeRefreshLayout that initView sets up.
        loadDocumentList(true);
        return rootView;
    }

    public void initView() {
        context = getActivity();
        title = (TextView) rootView.findViewById(R.id.title);
        date = (TextView) rootView.findViewById(R.id.date);
        description = (TextView) rootView.findViewById(R.id.description);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.documents_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DocumentListAdapter();
        recyclerView.setAdapter(adapter);
        noResults = (TextView) rootView.findViewById(R.id.documents_no_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.documents_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadDocumentList(false);
            }
        });

        // Set once each time the view is created. A refresh updates only the document list, not
        // these header fields.
        title.setText(folder.getTitle());
        date.setText(folder.getDate());
        description.setText(folder.getDescription());
    }

    private void loadDocumentList(boolean useCache) {
        // Posted so that the indicator turns on after layout has run.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        if (NetworkManager.isConnected(context)) {
            // Documents are requested for this folder's id. The cache may be used only when
            // useCache is true.
            NetworkManager.getDocumentList(useCache, folder.getId(), context, new Callback() {
                @Override
                public <Document> void onSuccess(List<Document> documents) {
                    // No documents shows the no-results label. Otherwise it is hidden but keeps
                    // its space.
                    if (documents.size() > 0) {
                        noResults.setVisibility(View.INVISIBLE);
                    } else {
                        noResults.setVisibility(View.VISIBLE);
                    }
                    adapter.update((List<com.seltevan.fr.models.Document>)documents);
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

    /**
     * Call this before the view is created, because initView and loadDocumentList both read this
     * folder.
     */
    public void setFolder(Folder folder) {
        this.folder = folder;
    }
}
