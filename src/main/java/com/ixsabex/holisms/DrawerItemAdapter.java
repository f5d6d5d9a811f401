/*
 * Supplies ListView rows from a fixed DrawerItem array, inflating list_view_item_row for each row
 * and filling its icon and name views.
 */
package com.ixsabex.holisms;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemAdapter extends ArrayAdapter<DrawerItem> {

    Context context;
    int layoutResId = R.layout.list_view_item_row;
    DrawerItem items[] = null;

    public DrawerItemAdapter(Context context, DrawerItem[] items) {
        super(context, R.layout.list_view_item_row, items);
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A new row is inflated on every call and convertView is not used. Passing false leaves
        // attaching the row to the ListView.
        View view = inflater.inflate(layoutResId, parent, false);

        ImageView imageViewIcon = view.findViewById(R.id.imageViewIcon);
        TextView textViewName = view.findViewById(R.id.textViewName);
        textViewName.setTypeface(AppSettings.typeface);// Custom Font

        // Position is an adapter index from 0 to items.length - 1, because the ListView handles
        // its header row itself.
        DrawerItem item = items[position];

        // Set Image and title to their respective views
        imageViewIcon.setImageResource(item.iconResId);
        textViewName.setText(item.title);

        // Return the view
        return view;

    }

}
