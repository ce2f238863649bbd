/*
 * Backs a dropdown of stations that shows each station name and filters by name. getView displays
 * the adapter's own list, which is the list passed to super and kept as items. tempItems keeps
 * every station, so each filter pass searches the full set. publishResults clears the adapter's
 * list and refills it with the matches. convertResultToString makes a chosen station appear as its
 * name in the text field.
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
import com.dradaria.bellari.api.been.StationInfo;

import java.util.ArrayList;

public class CityListAdapter extends ArrayAdapter<StationInfo> {
    private Context context;
    /**
     * items is the same list that ArrayAdapter changes through clear and add. suggestions holds
     * the matches from the last filter pass.
     */
    private ArrayList<StationInfo> items, tempItems, suggestions;


    public CityListAdapter(Context context, int textViewResourceId, ArrayList<StationInfo> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        // filtering works on a copy, since the adapter's own list gets cleared
        this.tempItems = new ArrayList<StationInfo>(items);
        suggestions = new ArrayList<StationInfo>();
    }

    private class ViewHolder {
        private TextView txtCityName;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but is dropped when a recycled view already carries
        // one in its tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, null);
            holder.txtCityName = convertView.findViewById(R.id.txtCityName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Reads items, which holds only the filtered rows after a pass, so position matches what
        // is shown. Concatenating with "" shows a null name as the text "null".
        holder.txtCityName.setText(""+items.get(position).getStationName());



        return convertView;
    }








    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text placed in the input when the user picks a suggestion.
            return ((StationInfo) resultValue).getStationName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list on every call, so the list being published is never changed by the
                // next filtering pass.
                suggestions = new ArrayList<StationInfo>();
                for (StationInfo station : tempItems) {
                    // A case-insensitive substring match on the station name.
                    if (station.getStationName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(station);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with count 0, and publishResults then
                // leaves the shown list as it was.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<StationInfo> filterList = (ArrayList<StationInfo>) results.values;
            // Only a non-empty result replaces the list. A query with no matches keeps the
            // previous suggestions on screen.
            if (results != null && results.count > 0) {
                clear();
                try {
                    for (StationInfo station : filterList) {
                        add(station);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

}
