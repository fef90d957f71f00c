/*
 * Lists an organisation's details as key and value rows and, on tap, hands the value to an outside
 * app: a direct call for a phone number, a map search for a location, or the browser for a web
 * address. update swaps in a list by reference, and the inner ViewHolder reads that list and the
 * adapter's context at click time. Phone and URL values are checked against platform patterns
 * first. A value that fails its check, or an item of any other type, makes the tap do nothing.
 */
package com.seltevan.fr.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.utils.OrganisationDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrganisationDetailAdapter extends RecyclerView.Adapter<OrganisationDetailAdapter.ViewHolder>  {
    /**
     * Indexed by adapter position both when binding and when a row is clicked.
     */
    private List<OrganisationDetailItem> detailList;
    /**
     * Used to start the activities launched from onClick.
     */
    private Context context;

    public OrganisationDetailAdapter(Context context) {
        this.context = context;
        detailList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.organisation_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrganisationDetailItem card = detailList.get(position);

        holder.key.setText(card.getKey());
        holder.value.setText(card.getValue());
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    public void update(List<OrganisationDetailItem> list) {
        detailList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView key;
        public TextView value;

        public ViewHolder(View view) {
            super(view);
            // The whole row view is the click target.
            view.setOnClickListener(this);

            key = (TextView) view.findViewById(R.id.key);
            value = (TextView) view.findViewById(R.id.value);
        }

        @Override
        public void onClick(View view) {
            OrganisationDetailItem item = detailList.get(getAdapterPosition());

            // Type is an int compared with the enum ordinals, so items must store it as
            // types.X.ordinal() to match.
            if (item.getType() == OrganisationDetailItem.types.PHONE.ordinal()) {   // If phone number
                if (Patterns.PHONE.matcher(item.getValue()).matches()) {
                    // START CALL ACTIVITY
                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    // ACTION_CALL places the call directly instead of opening the dialer.
                    callIntent.setData(Uri.parse("tel:" + item.getValue()));
                    context.startActivity(callIntent);
                }
            } else if (item.getType() == OrganisationDetailItem.types.LOCALISATION.ordinal()) {
                // START MAP ACTIVITY
                String uri = String.format(Locale.FRANCE, "geo:0,0?q=%s", Uri.encode(item.getValue()));
                // Uri.encode turns the free text into one query value, so "a b" gives
                // geo:0,0?q=a%20b; the 0,0 point leaves the map app to search by the query, and
                // the locale does not change a %s field.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(intent);
            } else if (item.getType() == OrganisationDetailItem.types.URL.ordinal()) {
                // The value is passed to the browser once it matches the web URL pattern, with
                // http:// added when it has no scheme.
                if (Patterns.WEB_URL.matcher(item.getValue()).matches()) {
                    // START BROWSER ACTIVITY
                    String url = item.getValue().contains("://") ? item.getValue() : "http://" + item.getValue();
                    // Testing for "://" keeps any scheme the value already carries instead of
                    // adding a second one.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
            }
        }
    }
}
