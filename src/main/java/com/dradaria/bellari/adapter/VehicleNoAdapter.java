/*
 * Supplies vehicle-number suggestions for an autocomplete field, one number per row. The filter
 * searches tempItems, a copy of the starting list. Matches found there replace the adapter's
 * contents through clear and add, so the rows shrink to what matches the typed text. Because the
 * copy is searched, a broader query brings back numbers that a narrower one removed.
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
import com.dradaria.bellari.api.been.VehicleNo;

import java.util.ArrayList;
import java.util.List;

public class VehicleNoAdapter extends ArrayAdapter<VehicleNo> {

    private Context context;
    /**
     * Also passed to the superclass, and getView reads each row's number from it by position.
     */
    private ArrayList<VehicleNo> items;
    /**
     * Copied once at construction and never changed, so it always holds every vehicle number.
     */
    private ArrayList<VehicleNo> tempItems;
    private ArrayList<VehicleNo> suggestions;

    public VehicleNoAdapter(Context context, int resource, ArrayList<VehicleNo> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so only new rows inflate the
        // layout and find the text view.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.city_list_item, null);
            viewHolder.txtCityName = (TextView) convertView.findViewById(R.id.txtCityName);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtCityName.setText(items.get(position).getVehicleNo() + "");

        return convertView;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The vehicle number, not the object's toString, becomes the field's text when a
            // suggestion is picked.
            return ((VehicleNo) resultValue).getVehicleNo();
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list each pass, so the one being published is never changed by the next.
                suggestions = new ArrayList<>();
                for (VehicleNo vehicleNo : tempItems) {
                    // A case-insensitive substring match, so "ka01" matches "KA01AB".
                    if (vehicleNo.getVehicleNo().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(vehicleNo);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // With no constraint the result has count 0, and publishResults then keeps the
                // current rows.
                return new FilterResults();
            }
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<VehicleNo> filterList = (ArrayList<VehicleNo>) results.values;
            // When nothing matches, nothing is cleared, so the previous suggestions stay on
            // display.
            if (results != null && results.count > 0) {
                clear();
                try {
                    for (VehicleNo u : filterList) {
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
