/*
 * Shows vehicles in a RecyclerView with a text filter on vehicle number. originalData keeps the
 * full list and filteredData holds the rows on screen, and both start as the same list. getFilter
 * returns an ItemFilter that builds a new list of matches from originalData and swaps it into
 * filteredData. Binding, item count and clicks all read filteredData, so positions refer to the
 * current filtered view. Rows whose documents are marked expired show their number and track type
 * in red.
 */
package com.dradaria.bellari.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.VehicleList;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> implements Filterable {

    /**
     * Never replaced after construction; every filter pass starts from this full list.
     */
    private List<VehicleList> originalData = null;
    /**
     * Starts as the same list as originalData and is replaced, not changed, by each published
     * filter result.
     */
    private List<VehicleList> filteredData = null;
    /**
     * Created once, and getFilter returns this same instance on every call.
     */
    private ItemFilter mFilter = new ItemFilter();
    private final ItemClick itemClick;
    /**
     * Used only to look up colours.
     */
    private Context context;

    public VehicleListAdapter(List<VehicleList> originalData, final ItemClick itemClick, Context context) {
        this.originalData = originalData;
        this.filteredData = originalData;
        this.itemClick = itemClick;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgDelete;
        public TextView txtVehicleNo, txtModelNo, txtTrackType;
        public LinearLayout lnitemclick;

        public MyViewHolder(View view) {
            super(view);
            imgDelete = view.findViewById(R.id.imgDelete);
            txtVehicleNo = view.findViewById(R.id.txtVehicleNo);
            txtModelNo = view.findViewById(R.id.txtModelNo);
            txtTrackType = view.findViewById(R.id.txtTrackType);
            lnitemclick = view.findViewById(R.id.lnitemclick);
        }
    }

    @Override
    public VehicleListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VehicleList vehicle = filteredData.get(position);
        holder.txtVehicleNo.setText(vehicle.getVehicleno());
        // txtModelNo is given the owner name.
        holder.txtModelNo.setText(vehicle.getOwnername());
        holder.txtTrackType.setText(vehicle.getTracktype());

        // Both branches set colours because holders are reused, and a row that once showed an
        // expired vehicle would otherwise keep its red text. A value of 1 marks expiry, and any
        // other value gets the normal colours.
        if (filteredData.get(position).getDocumentExpired() == 1) {
            holder.txtVehicleNo.setTextColor(ContextCompat.getColor(context, R.color.light_red));
            holder.txtTrackType.setTextColor(ContextCompat.getColor(context, R.color.light_red));
        } else {
            holder.txtVehicleNo.setTextColor(ContextCompat.getColor(context, R.color.dark_blue));
            holder.txtTrackType.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
        }

        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("==========MMMMMM==onItemClick==");

                // filteredData is read when the tap happens, using the position captured when the
                // row was bound.
                itemClick.onItemClick(position, view, filteredData.get(position));

            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test on the vehicle number, and an empty
            // string matches every vehicle, which restores the full list. Example: "ka0" keeps
            // "KA01AB" and drops "MH12".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final List<VehicleList> list = originalData;

            int count = list.size();
            // Sized to the full count, the largest number of matches possible.
            final ArrayList<VehicleList> nlist = new ArrayList<>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                VehicleList filterableVehicleList = list.get(i);
                filterableString = filterableVehicleList.getVehicleno();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filterableVehicleList);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the main thread, so the swap happens on the same thread that
            // binds rows and reads the count.
            filteredData = (ArrayList<VehicleList>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Implemented by the hosting screen to receive the tapped position, the view and the vehicle
     * shown in that row.
     */
    public interface ItemClick {
        public void onItemClick(int position, View view, VehicleList vehicle);
    }
}
