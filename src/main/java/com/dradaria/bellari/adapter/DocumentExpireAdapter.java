/*
 * Lists vehicles in RecyclerView rows and filters them by vehicle number. The given list is kept
 * as the full set and as the shown set. ItemFilter builds a new list of matches from the full set,
 * and publishResults makes that list the shown set and redraws. Each row shows the vehicle number,
 * owner name and track type. A tap reports the row position, the view and the matching item from
 * the shown list.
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

import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.VehicleList;

import java.util.ArrayList;
import java.util.List;

public class DocumentExpireAdapter extends RecyclerView.Adapter<DocumentExpireAdapter.MyViewHolder> implements Filterable {

    private static Context context;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * The full set every filter pass searches; it is never replaced.
     */
    private List<VehicleList> originalData;
    /**
     * The rows currently shown. It starts as the same object as originalData and is replaced by
     * each published result.
     */
    private List<VehicleList> filteredData;
    private final ItemClick itemClick;

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Receives the position within the filtered rows, the tapped view and that row's item.
     */
    public interface ItemClick {
        void onItemClick(int position, View view, VehicleList data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVehicleNo,txtModelNo,txtTrackType;

        public ImageView imgDelete;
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


    /**
     * Both fields hold the caller's list until the first filter run.
     */
    public DocumentExpireAdapter(List<VehicleList> vehicles, ItemClick itemClick) {
        this.originalData=vehicles;
        this.filteredData=vehicles;
        this.itemClick = itemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_expire_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Looked up in the filtered list, so position counts only the rows that are shown.
        final VehicleList data=filteredData.get(position);

        holder.txtVehicleNo.setText(data.getVehicleno());
        // The view with id txtModelNo gets the owner name.
        holder.txtModelNo.setText(data.getOwnername());
        holder.txtTrackType.setText(data.getTracktype());


        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("==========MMMMMM==onItemClick==");
                // Uses the position from bind time and reads the item from filteredData at tap
                // time.
                itemClick.onItemClick(position,v, filteredData.get(position));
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

            // Lowercasing both sides makes the search case-insensitive. An empty query matches
            // every vehicle, because every string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<VehicleList> list = originalData;
            int count = list.size();
            final ArrayList<VehicleList> nlist = new ArrayList<>(count);

            VehicleList vehicle ;

            for (int i = 0; i < count; i++) {
                vehicle = list.get(i);
                // Substring match: query "ka0" keeps "KA01AB1234" and "ka03x", but drops "MH12".
                if (vehicle.getVehicleno().toLowerCase().contains(filterString)) {
                    nlist.add(vehicle);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list as a whole and redraws every row.
            filteredData = (ArrayList<VehicleList>) results.values;
            notifyDataSetChanged();
        }

    }

}
