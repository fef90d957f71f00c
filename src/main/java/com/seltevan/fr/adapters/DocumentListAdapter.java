/*
 * Starts empty and shows what update last supplied. Opening a document passes its link to the
 * system as an ACTION_VIEW intent, so whichever installed app handles that address shows the file;
 * this code neither downloads nor renders it. The document type is shown in the view with the
 * description id.
 */
package com.seltevan.fr.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.models.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents of a folder, each row with its title and type; a row opens the document's file.
 */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.ViewHolder> {
    private List<Document> documentList;

    public DocumentListAdapter() {
        documentList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Document d = documentList.get(position);

        holder.title.setText(d.getTitle());
        holder.type.setText(d.getType());
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * Keeps the given list itself; the caller must notify the adapter afterwards.
     */
    public void update(List<Document> list) {
        documentList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView type;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            title = (TextView) view.findViewById(R.id.title);
            // The layout's description view is reused to show the document type.
            type = (TextView) view.findViewById(R.id.description);
        }

        @Override
        public void onClick(View view) {
            Uri file = Uri.parse(documentList.get(getAdapterPosition()).getLink());
            // Started from the row's context. If no installed app can view the address,
            // startActivity throws ActivityNotFoundException.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, file));
        }
    }
}
