/*
 * Lists the articles of one theme, given by idTheme, in a vertical list with swipe-to-refresh and
 * an empty-state message. idTheme comes from setIdTheme or the saved state bundle and must be set
 * before the view is created. onCreateView wires the list and loads it with the cache allowed, and
 * each swipe reloads without it. Results replace the adapter's contents, while failures or lack of
 * connectivity show a snackbar.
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
import com.seltevan.fr.adapters.ArticleListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

/**
 * Fragment which displays a "list" of articles of a theme
 */
public class ArticleListFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Visible only when the last successful load returned no articles.
     */
    private TextView noResults;
    private ArticleListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private int idTheme; // Theme whose articles are displayed

    // Keeps idTheme across a recreation (rotation, process restore), when no setter is called.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            idTheme = savedInstanceState.getInt("idTheme");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idTheme", idTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_articles, container, false);

        initView();
        // true lets this first load use the cache; swipe refreshes pass false instead.
        loadArticleList(true);

        return rootView;
    }

    // setters
    public void setIdTheme(int idTheme) {
        this.idTheme = idTheme;
    }

    /**
     * Public, but it reads rootView, so it only works after onCreateView has inflated the layout.
     */
    public void initView () {
        context = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.articles_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ArticleListAdapter();
        recyclerView.setAdapter(adapter);

        noResults = (TextView) rootView.findViewById(R.id.articles_no_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.articles_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // Listener to swipe to refresh action
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticleList(false);
            }
        });
    }

    /**
     * useCache is passed unchanged to NetworkManager.getArticleList.
     */
    private void loadArticleList(boolean useCache) {
        // Show the progress indicator after the page was rendered
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            NetworkManager.getArticleList(useCache, idTheme, context, new Callback() {
                // Here Article is a type variable of this generic method, not the model class,
                // which is why the list is cast to the model type below; that cast is unchecked.
                @Override
                public <Article> void onSuccess(List<Article> object) {
                    // An empty result shows the no-results text and any article hides it;
                    // INVISIBLE still keeps its layout space.
                    if (object.size() > 0)
                        noResults.setVisibility(View.INVISIBLE);
                    else
                        noResults.setVisibility(View.VISIBLE);

                    List<com.seltevan.fr.models.Article> articleList = (List<com.seltevan.fr.models.Article>) object;
                    // The adapter's contents are replaced by this list, and the whole data set is
                    // redrawn.
                    adapter.update(articleList);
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
