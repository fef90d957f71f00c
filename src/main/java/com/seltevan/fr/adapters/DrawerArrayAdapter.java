/*
 * Feeds the navigation drawer: each DrawerItem becomes a drawer_row view that pairs an icon glyph,
 * drawn in the icon font from assets, with its title.
 */
package com.seltevan.fr.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seltevan.fr.R;
import com.seltevan.fr.utils.DrawerItem;

import java.util.List;

public class DrawerArrayAdapter extends ArrayAdapter<DrawerItem> {
    private final Context context;
    /**
     * Same list handed to the ArrayAdapter superclass; getView reads icons and titles from it by
     * position.
     */
    private final List<DrawerItem> list;

    public DrawerArrayAdapter(Context context, List<DrawerItem> values) {
        super(context, R.layout.drawer_row, values);

        this.context = context;
        this.list = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        // Each call inflates a fresh row, so no text or typeface carries over from an earlier row.
        View rowView = inflater.inflate(R.layout.drawer_row, parent, false);

        TextView icon = (TextView) rowView.findViewById(R.id.icon);
        TextView title = (TextView) rowView.findViewById(R.id.title);

        icon.setTypeface(font);
        icon.setText(list.get(position).getIcon());
        title.setText(list.get(position).getTitle());

        return rowView;
    }
}
