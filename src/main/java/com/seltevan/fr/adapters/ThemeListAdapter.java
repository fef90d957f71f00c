/*
 * Shows themes as rows with a title, an article count and a thumbnail fetched in the background,
 * and opens a theme's article list when its row is tapped. Each bind starts a DownloadImageTask
 * into the row's ImageView and keeps it on the holder, so a recycled holder can stop the load it
 * started before. Taps go to the hosting MainActivity, which must be the context of the row views.
 * Only themes whose count is above zero respond to a tap.
 */
package com.seltevan.fr.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.models.Theme;
import com.seltevan.fr.utils.DownloadImageTask;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {
    /**
     * Replaced by reference in update; binding and onClick read it by position.
     */
    private List<Theme> themeList;

    public ThemeListAdapter() {
        themeList = new ArrayList<>();
    }

    @Override
    public ThemeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.theme_row, parent, false);

        ThemeListAdapter.ViewHolder viewHolder = new ThemeListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ThemeListAdapter.ViewHolder holder, int position) {
        Theme t = themeList.get(position);

        holder.title.setText(t.getTitle());
        // The count is a String and is shown as text; onClick parses the same value as an int.
        holder.nbArticle.setText(t.getNbArticle());

        // A new download task for every bind, each loading into this holder's thumb view. The
        // holder's previous one is cancelled, so its image can't land in the rebound row.
        if (holder.downloadImage != null)
            holder.downloadImage.cancel(true);
        holder.downloadImage = new DownloadImageTask(holder.thumb);
        holder.downloadImage.execute(t.getIcon());
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }

    public void update(List<Theme> list) {
        themeList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView nbArticle;
        public RelativeLayout container;
        public ImageView thumb;
        /**
         * Task started by the last bind of this holder, or null before the first bind.
         */
        public DownloadImageTask downloadImage;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            // itemView is the same view passed to super, so this lookup searches the same row as
            // the others.
            container = (RelativeLayout) itemView.findViewById(R.id.item_layout_container);
            title = (TextView) view.findViewById(R.id.title);
            nbArticle = (TextView) view.findViewById(R.id.nb_article);
            thumb = (ImageView) view.findViewById(R.id.thumb);
        }

        @Override
        public void onClick(View view) {
            // A theme whose count is 0 or less ignores the tap; any other opens the article list
            // for the theme's id, through a cast that needs the view's context to be a
            // MainActivity.
            Theme t = themeList.get(getPosition());

            if (Integer.parseInt(t.getNbArticle()) > 0)
                ((MainActivity) view.getContext()).showArticleList(themeList.get(getPosition()).getId());
        }
    }
}
