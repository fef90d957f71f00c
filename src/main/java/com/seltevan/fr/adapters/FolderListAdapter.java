/*
 * Keeps the Context it was built with and uses it, not the row's view context, to reach
 * MainActivity on a click. The whole Folder object, not just an id, goes to showDocuments for the
 * document screen. The list starts empty and is replaced by update. Binding only copies the title,
 * date and description text.
 */
package com.seltevan.fr.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.activities.MainActivity;
import com.seltevan.fr.models.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Folders, each row with its title, date and description; a row opens the folder's documents.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.ViewHolder> {
    private List<Folder> folderList;
    /**
     * Must be a MainActivity, because onClick casts it.
     */
    private Context context;

    public FolderListAdapter(Context context) {
        this.context = context;
        folderList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Folder f = folderList.get(position);

        holder.title.setText(f.getTitle());
        holder.date.setText(f.getDate());
        holder.description.setText(f.getDescription());
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    /**
     * Keeps the given list itself; the caller must notify the adapter afterwards.
     */
    public void update(List<Folder> list) {
        folderList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView date;
        public TextView description;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            description = (TextView) view.findViewById(R.id.description);
        }

        /**
         * Passes the folder at the row's current position; DocumentFragment receives that same
         * object.
         */
        @Override
        public void onClick(View view) {
            ((MainActivity) context).showDocuments(folderList.get(getAdapterPosition()));
        }
    }
}
