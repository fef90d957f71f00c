/*
 * Lists selectable filters, each row showing a title and a checked or unchecked glyph, and toggles
 * a filter's selection when its row is tapped. The adapter holds the list by reference, so a
 * toggle changes the same Filter objects the caller passed to update. getFilterList and
 * getNbSelected report that state back to the caller. After a toggle the whole list is rebound so
 * each glyph matches its new state.
 */
package com.seltevan.fr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.models.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {
    private List<Filter> filterList;
    private Context context;

    public FilterListAdapter(Context context) {
        this.context = context;
        filterList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Filter f = filterList.get(position);

        holder.title.setText(f.getTitle());
        // The checked and unchecked strings are glyphs for the icon font set in the ViewHolder
        // constructor.
        if (f.isSelected() == true)
            holder.icon.setText(R.string.checked);
        else
            holder.icon.setText(R.string.unchecked);
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public void update(List<Filter> list) {
        filterList = list;
    }

    public List<Filter> getFilterList() {
        return filterList;
    }

    /**
     * Counts selected filters in one pass over the list; an empty list gives 0.
     */
    public int getNbSelected() {
        int count = 0;

        for (Filter f : filterList) {
            if (f.isSelected() == true)
                count++;
        }

        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView icon;
        /**
         * The outer adapter, passed as this from onCreateViewHolder; used to trigger the rebind
         * after a click.
         */
        public FilterListAdapter adapter;

        public ViewHolder(View view, FilterListAdapter adapter) {
            super(view);
            view.setOnClickListener(this);

            this.adapter = adapter;

            title = (TextView) view.findViewById(R.id.title);
            icon = (TextView) view.findViewById(R.id.icon);

            // Set once per holder, since the icon view keeps its typeface across rebinds.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
            icon.setTypeface(font);
        }

        @Override
        public void onClick(View view) {
            Filter f = filterList.get(getAdapterPosition());

            if (f.isSelected() == true) {
                f.setIsSelected(false);
            } else {
                f.setIsSelected(true);
            }

            // Writes back the same object, so nothing in the list changes beyond the flag flipped
            // above.
            filterList.set(getAdapterPosition(), f);

            // Rebinding every row runs onBindViewHolder, which swaps the icon to match the flipped
            // flag.
            adapter.notifyDataSetChanged();
        }
    }
}
