/*
 * Supplies transporter suggestions for an autocomplete field, showing each entry's name in a
 * one-text row. The constructor keeps a copy of the full list in tempItems. The filter searches
 * that copy case-insensitively and, when it finds matches, clears the adapter and adds them, so
 * the displayed list shrinks to the matches. Because the search reads the copy, later queries
 * still see every transporter after the displayed list has been cleared.
 */
package com.dradaria.bellari.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.TransporterList;

import java.util.ArrayList;
import java.util.List;

public class TransporterNameAdapter extends ArrayAdapter<TransporterList> {

    private Context context;
    /**
     * The same list is handed to the superclass, and getView reads each row from it by position.
     */
    private ArrayList<TransporterList> items;
    /**
     * A snapshot taken at construction; filtering always reads from here, not from the list that
     * is cleared and refilled.
     */
    private ArrayList<TransporterList> tempItems;
    private ArrayList<TransporterList> suggestions;

    public TransporterNameAdapter(Context context, int resource, ArrayList<TransporterList> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.city_list_item, null);
            viewHolder.txtCityName = (TextView) convertView.findViewById(R.id.txtCityName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Appending "" makes the value a String, so a null name is shown as the text "null".
        viewHolder.txtCityName.setText(items.get(position).getTransportername() + "");

        return convertView;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((TransporterList) resultValue).getTransportername();
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list each pass, so the one being published is never changed by the next.
                suggestions = new ArrayList<>();
                // Matching is a case-insensitive substring test, so typing "tr" matches a name
                // containing "Xtra".
                for (TransporterList transporter : tempItems) {
                    if (transporter.getTransportername().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(transporter);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields results with count 0, which publishResults ignores,
                // leaving the list unchanged.
                return new FilterResults();
            }
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<TransporterList> filterList = (ArrayList<TransporterList>) results.values;
            // Only a non-empty result replaces the list, so a query with no matches leaves the
            // previous suggestions in place.
            if (results != null && results.count > 0) {
                clear();
                try {
                    for (TransporterList u : filterList) {
                        add(u);
                        notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private class ViewHolder {
        private TextView txtCityName;
    }
}
