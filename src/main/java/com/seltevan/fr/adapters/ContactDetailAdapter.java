/*
 * Shows a contact's details as a RecyclerView list of icon-and-value rows, and turns a tap on a
 * row into an outside action: a call for a phone number, a mail draft for an email address, or a
 * map search for a location. The adapter keeps the item list, which update replaces by reference.
 * The inner ViewHolder reads that same list and the adapter's context at click time, so a tap sees
 * the list from the latest update. A value that fails the platform's phone or email pattern, or an
 * item of any other type, makes the tap do nothing.
 */
package com.seltevan.fr.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.utils.ContactDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactDetailAdapter extends RecyclerView.Adapter<ContactDetailAdapter.ViewHolder>  {
    /**
     * Replaced wholesale by update; binding and click handling both index into it by adapter
     * position.
     */
    private List<ContactDetailItem> detailList;
    /**
     * Used to load the icon font when binding and to launch the intents on click.
     */
    private Context context;

    public ContactDetailAdapter(Context context) {
        this.context = context;
        detailList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_detail_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContactDetailItem card = detailList.get(position);

        holder.value.setText(card.getValue());
        holder.icon.setText(card.getIcon());

        // The icon field holds a glyph string, so the TextView needs the icon font from assets to
        // draw it as a symbol.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        holder.icon.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    public void update(List<ContactDetailItem> list) {
        detailList = list;
    }

    /**
     * Inner (non-static) class, so onClick reaches the adapter's current list and context
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView icon;
        public TextView value;

        public ViewHolder(View view) {
            super(view);
            View layout = view.findViewById(R.id.linear_layout);
            // Only the inner linear_layout takes clicks, not the row's root view.
            layout.setOnClickListener(this);

            icon = (TextView) view.findViewById(R.id.icon);
            value = (TextView) view.findViewById(R.id.value);
        }

        @Override
        public void onClick(View view) {
            ContactDetailItem item = detailList.get(getAdapterPosition());

            // Types are stored as ints and matched against the enum ordinals; a type with no
            // branch here ignores the tap.
            if (item.getType() == ContactDetailItem.types.PHONE.ordinal()) {   // If phone number
                if (Patterns.PHONE.matcher(item.getValue()).matches()) {
                    // START CALL ACTIVITY
                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    // ACTION_CALL places the call directly instead of opening the dialer.
                    callIntent.setData(Uri.parse("tel:" + item.getValue()));
                    context.startActivity(callIntent);
                }
            } else if (item.getType() == ContactDetailItem.types.EMAIL.ordinal()) {   // If email address
                if (Patterns.EMAIL_ADDRESS.matcher(item.getValue()).matches()) {
                    // START MAIL ACTIVITY
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);

                    // SENDTO with a mailto: URI limits the choice to mail apps and pre-fills the
                    // recipient.
                    mailIntent.setData(Uri.parse("mailto:" + item.getValue()));
                    context.startActivity(mailIntent);
                }
            } else if (item.getType() == ContactDetailItem.types.LOCALISATION.ordinal()) {    // If address
                // START MAP ACTIVITY
                String uri = String.format(Locale.FRANCE, "geo:0,0?q=%s", Uri.encode(item.getValue()));
                // Uri.encode turns the free text into one query value, so "a b" gives
                // geo:0,0?q=a%20b; the 0,0 point leaves the map app to search by the query, and
                // the locale does not change a %s field.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(intent);
            }
        }
    }
}
