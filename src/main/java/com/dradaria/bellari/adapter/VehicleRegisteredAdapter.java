/*
 * Shows a list of running-trip records as rows of vehicle number, trip status, trip code and
 * mineral type, and lets the rows be narrowed by a vehicle-number search. Rows are built from
 * filteredData, and the nested ItemFilter rebuilds that list from originalData on each search,
 * then asks the RecyclerView to redraw. A tap on a row is passed, with its position and record, to
 * the ItemClick callback supplied by the caller.
 */
package com.dradaria.bellari.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.DashboardRunningList;

import java.util.ArrayList;
import java.util.List;

public class VehicleRegisteredAdapter extends RecyclerView.Adapter<VehicleRegisteredAdapter.MyViewHolder> implements Filterable {


    /**
     * Both fields point to the same list after construction; only publishResults swaps
     * filteredData for a new list, so originalData stays the full source every search reads.
     */
    private List<DashboardRunningList> originalData;
    private List<DashboardRunningList> filteredData;

    /**
     * One filter instance is handed out by getFilter, so repeated searches reuse it.
     */
    private ItemFilter mFilter = new ItemFilter();

    private final ItemClick itemClick;
    private Context context;

    public interface ItemClick {
        void onItemClick(int position, View view, DashboardRunningList item);
    }

    public VehicleRegisteredAdapter(List<DashboardRunningList> data, ItemClick itemClicks, Context context) {
        originalData = data;
        filteredData = data;
        this.itemClick = itemClicks;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_registered_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // Positions index filteredData, so after a search i refers to the shown subset, not the
        // full list.
        final DashboardRunningList item = filteredData.get(i);

        String minrealtype = filteredData.get(i).getMineraltype();

        // A null or empty mineral type is shown as "NA" instead of a blank cell.
        if (!(TextUtils.isEmpty(minrealtype))) {
            myViewHolder.txtmineralType.setText(minrealtype);
        } else {
            myViewHolder.txtmineralType.setText("NA");
        }

        myViewHolder.txtVehicleNo.setText(item.getVehicleno());
        myViewHolder.txtStatus.setText(item.getTripstatus());
        myViewHolder.txttripcode.setText(item.getTripcode());

        myViewHolder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("==========MMMMMM==onItemClick==");
                // The callback receives the position and record from the current filteredData,
                // matching what the row displays.
                itemClick.onItemClick(i, v, filteredData.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the filtered list, so it shrinks after a narrowing search.
        return filteredData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtVehicleNo, txtStatus;
        public TextView txttripcode;
        public TextView txtmineralType;
        public TextView txtlesse;
        public TextView txtBuyer;
        public TextView txtKmHr;
        public LinearLayout lnitemclick;

        public MyViewHolder(View view) {
            super(view);
            txtVehicleNo = (TextView) view.findViewById(R.id.txtVehicleNo);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtmineralType = (TextView) view.findViewById(R.id.txtmineralType);
            txtlesse = (TextView) view.findViewById(R.id.txtlesse);
            txtBuyer = (TextView) view.findViewById(R.id.txtBuyer);
            txttripcode = (TextView) view.findViewById(R.id.txttripcode);

            lnitemclick = (LinearLayout) view.findViewById(R.id.lnitemclick);


        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lowercasing both the query and each vehicle number makes the match case-insensitive:
            // query "KA01" becomes "ka01" and matches "Ka01AB" as "ka01ab". An empty query matches
            // every row, since any string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<DashboardRunningList> list = originalData;

            int count = list.size();
            // Sized to the full list, the largest number of matches possible.
            final ArrayList<DashboardRunningList> nlist = new ArrayList<DashboardRunningList>(count);

            String filterableString;

            // Matching is a substring test on the vehicle number only; other fields are not
            // searched.
            for (int i = 0; i < count; i++) {
                DashboardRunningList modeldata = list.get(i);
                filterableString = modeldata.getVehicleno();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(modeldata);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering finishes; swapping the list before notifyDataSetChanged
            // makes every row rebind against the new matches.
            filteredData = (ArrayList<DashboardRunningList>) results.values;
            notifyDataSetChanged();
        }

    }
}
