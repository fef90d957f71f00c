/*
 * The list starts empty until update hands it the fetched articles. Each bind starts a new
 * DownloadImageTask aimed at the row's ImageView, so a recycled row starts a load for its new
 * article's icon. A row click goes through the hosting MainActivity, which pushes an
 * ArticleDetailFragment for the clicked article's id.
 */
package com.seltevan.fr.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.models.Article;
import com.seltevan.fr.utils.DownloadImageTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of a theme; each row shows title, date and a downloaded thumbnail, and opens the
 * article.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ViewHolder> {
    /**
     * Replaced as a whole by update. It starts empty, so getItemCount is 0 before any load.
     */
    private List<Article> articleList;

    public ArticleListAdapter() {
        articleList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.article_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Article a = articleList.get(position);

        holder.title.setText(a.getTitle());
        holder.date.setText(a.getDate());
        // A new task is started on every bind, including when a row scrolls back into view.
        new DownloadImageTask(holder.thumb).execute(a.getIcon());
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    /**
     * Keeps the given list itself; the caller must notify the adapter afterwards.
     */
    public void update(List<Article> list) {
        articleList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView date;
        public ImageView thumb;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            thumb = (ImageView) view.findViewById(R.id.thumb);
        }

        /**
         * getAdapterPosition gives the row's current index in articleList at click time. The cast
         * needs the row's context to be a MainActivity.
         */
        @Override
        public void onClick(View view) {
            ((MainActivity) view.getContext()).showArticle(articleList.get(getAdapterPosition()).getId());
        }
    }
}
