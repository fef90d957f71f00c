/*
 * Starts empty and shows whatever list update last gave it. Each bind joins the first and last
 * name with a space and starts a DownloadImageTask that loads the photo address into the row's
 * ImageView. A row click casts the context to MainActivity and pushes the contact's detail screen
 * by id.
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
import com.seltevan.fr.models.Contact;
import com.seltevan.fr.utils.DownloadImageTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts, each row with its name and downloaded photo; a row opens the contact.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {
    private List<Contact> contactList;

    public ContactListAdapter() {
        contactList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact c = contactList.get(position);

        // For example, first name "A" and last name "B" give "A B". Two empty names give a single
        // space.
        holder.name.setText(c.getFirstName() + " " + c.getLastName());
        // A new download is started on every bind, aimed at the recycled row's ImageView.
        new DownloadImageTask(holder.thumb).execute(c.getIcon());
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Keeps the given list itself; the caller must notify the adapter afterwards.
     */
    public void update(List<Contact> list) {
        contactList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public ImageView thumb;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            name = (TextView) view.findViewById(R.id.name);
            thumb = (ImageView) view.findViewById(R.id.thumb);
        }

        /**
         * The position is read at click time. The cast needs the row's context to be a
         * MainActivity.
         */
        @Override
        public void onClick(View view) {
            ((MainActivity) view.getContext()).showContact(contactList.get(getAdapterPosition()).getId());
        }
    }
}
