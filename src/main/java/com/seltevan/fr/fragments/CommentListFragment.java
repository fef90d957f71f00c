/*
 * Shows the comments of one article in a pull-to-refresh list and lets the user add a comment. The
 * article id comes from setIdArticle or from the saved state, and it must be in place before the
 * view is created, because both the adapter and every fetch read it. onCreateView builds the views
 * and then loads the list, allowing cached data. A swipe, a successful add through CommentActivity
 * or a call to onCommentDeleted reloads the list without the cache. Each load shows the refresh
 * indicator, hides it again on success, failure or no network, and shows or hides the empty-list
 * label by result size.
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
import com.seltevan.fr.activities.CommentActivity;
import com.seltevan.fr.adapters.CommentListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

@SuppressWarnings("unused")
public class CommentListFragment extends Fragment {
    private CommentListAdapter adapter;
    private Context context;
    private TextView noResults;
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Article whose comments are fetched; it is 0 until it is set or restored.
     */
    private int idArticle;

    // Keeps idArticle across a recreation (rotation, process restore), when no setter is called.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            idArticle = savedInstanceState.getInt("idArticle");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("idArticle", idArticle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
        initView();
        // Must come after initView, because the load uses the swipeRefreshLayout, adapter and
        // noResults that initView fills in. The first load may use cached data (true).
        loadCommentList(true);
        // Makes the framework call onCreateOptionsMenu, so the add action appears.
        setHasOptionsMenu(true);
        return rootView;
    }

    public void setIdArticle(int idArticle) {
        this.idArticle = idArticle;
    }

    public void initView() {
        context = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.comments_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the article id as it stands at this moment, and this fragment itself,
        // so the id must be set before the view is built.
        adapter = new CommentListAdapter(context, idArticle, this);
        recyclerView.setAdapter(adapter);
        noResults = (TextView) rootView.findViewById(R.id.comments_no_result);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.comments_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadCommentList(false);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_comment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retour;
        switch(item.getItemId()) {
            case R.id.action_add:
                Intent intent = new Intent(context, CommentActivity.class);
                // CommentActivity gets the article id under "ArticleID"; request code 1 is matched
                // again in onActivityResult.
                intent.putExtra("ArticleID", idArticle);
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
                // A cancelled add leaves the list unchanged. On success the activity's "result"
                // string is shown, and the list is fetched again without the cache so the new
                // comment appears.
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    Snackbar.show(getActivity(), result);
                    loadCommentList(false);
                }
                break;
        }
    }

    /**
     * Shows the given message and reloads without the cache, so a deleted comment drops out of the
     * list.
     */
    public void onCommentDeleted(String message) {
        Snackbar.show(getActivity(), message);
        loadCommentList(false);
    }

    private void loadCommentList(boolean useCache) {
        // Posted rather than called directly, so the indicator turns on once layout has run, even
        // when this is called during view creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        if (NetworkManager.isConnected(context)) {
            NetworkManager.getCommentList(useCache, idArticle, context, new Callback() {
                @Override
                public <Comment>  void onSuccess(List<Comment> comments) {
                    // An empty result shows the no-results label. Any comment hides it, but
                    // INVISIBLE keeps its space in the layout.
                    if (comments.size() > 0) {
                        noResults.setVisibility(View.INVISIBLE);
                    } else {
                        noResults.setVisibility(View.VISIBLE);
                    }

                    adapter.update((List<com.seltevan.fr.models.Comment>)comments);
                    // Redraws every row, because update replaces the whole data set.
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
