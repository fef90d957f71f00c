/*
 * Loads the filter list once in onCreate, passing the appliedFilters extra to
 * NetworkManager.getFilterList, and hands the returned Filter objects to the adapter. The adapter
 * keeps them and tracks which ones are ticked. onApply walks the adapter's list, copies the ticked
 * titles in list order into an array sized by the adapter's selected count, and returns that
 * array. When offline, no request is made and only a notice is shown.
 */
package com.seltevan.fr.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltevan.fr.R;
import com.seltevan.fr.adapters.FilterListAdapter;
import com.seltevan.fr.interfaces.Callback;
import com.seltevan.fr.managers.NetworkManager;
import com.seltevan.fr.models.Filter;
import com.seltevan.fr.utils.Snackbar;

import java.util.List;

/**
 * Lists the folder tags, the "appliedFilters" ones ticked; applying returns the ticked titles as
 * the String[] result "result".
 */
public class FilterActivity extends Activity {
    private FilterListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.filters_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilterListAdapter(this);
        recyclerView.setAdapter(adapter);

        if (NetworkManager.isConnected(this)) {
            NetworkManager.getFilterList(true, getIntent().getStringArrayExtra("appliedFilters"), this, new Callback() {
                @Override
                public <T> void onSuccess(List<T> filters) {
                    // The cast is unchecked because the callback is generic; this request delivers
                    // Filter items. The adapter keeps the list itself, so it must be told to
                    // redraw afterwards.
                    adapter.update((List<Filter>) filters);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    Snackbar.show(FilterActivity.this, message);
                }
            });
        } else {
            Snackbar.show(this, R.string.network_alert_content);
        }
    }

    public void onApply(View view) {
        // The array length must match the number of selected filters the loop finds. For example,
        // filters 2 and 4 ticked out of 5 give titles[0] and titles[1] in list order.
        String[] titles = new String[adapter.getNbSelected()];
        int i = 0;
        for (Filter filter : adapter.getFilterList()) {
            if (filter.isSelected())
                titles[i++] = filter.getTitle();
        }
        setResult(RESULT_OK, new Intent().putExtra("result", titles));
        finish();
    }
}
