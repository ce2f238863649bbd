/*
 * Binds a list of trips to RecyclerView rows that show vehicle number, trip code, mineral type,
 * lessee, buyer and status, and reports row taps through ItemClick. The list is held by reference,
 * so the caller changes it and then notifies the adapter to refresh. onCreateViewHolder inflates a
 * row, and its holder resolves the views once. onBindViewHolder fills those views for a position
 * and attaches a click listener tied to that position.
 */
package com.dradaria.bellari.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.Trips;

import java.util.List;

public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.MyViewHolder> {

    private List<Trips> tripsList;
    ItemClick itemClick;
    Context context;

    /**
     * Resolves the row's views once per inflated row, so binding only has to set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtVehicleNo, txtStatus, txtKmHr, txtmineralType, txtlesse, txtBuyer, txttripcode;
        public ImageView imgStatus;
        public LinearLayout lnitemclick;

        public MyViewHolder(View view) {
            super(view);
            imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
            txtVehicleNo = (TextView) view.findViewById(R.id.txtVehicleNo);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtmineralType = (TextView) view.findViewById(R.id.txtmineralType);
            txtlesse = (TextView) view.findViewById(R.id.txtlesse);
            txtBuyer = (TextView) view.findViewById(R.id.txtBuyer);
            txttripcode = (TextView) view.findViewById(R.id.txttripcode);
            lnitemclick = (LinearLayout) view.findViewById(R.id.lnitemclick);
        }
    }

    /**
     * The list is used as given, not copied, so later changes by the caller appear after a notify
     * call.
     */
    public TripsAdapter(List<Trips> trips, final ItemClick itemClick, Context context) {
        this.tripsList = trips;
        this.itemClick = itemClick;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trips_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Trips trips = tripsList.get(position);
        holder.txtVehicleNo.setText(trips.getVehicleno());

        String tripcode = tripsList.get(position).getTripcode();
        // An empty or null trip code shows "NA" instead of a blank field; the mineral type below
        // is handled the same way.
        if (!TextUtils.isEmpty(tripcode)) {
            holder.txttripcode.setText(tripcode);
        } else {
            holder.txttripcode.setText("NA");
        }

        String mineraltype = tripsList.get(position).getMineraltype();
        if (!TextUtils.isEmpty(mineraltype)) {
            holder.txtmineralType.setText(mineraltype);
        } else {
            holder.txtmineralType.setText("NA");
        }

        // Lessee, status and buyer are set exactly as returned, with no placeholder when they are
        // empty.
        holder.txtlesse.setText(trips.getLessee());
        holder.txtStatus.setText(trips.getTripstatus());
        holder.txtBuyer.setText(trips.getBuyer());

        // The listener is replaced on each bind; it passes the position captured at bind time and
        // reads the trip from the list when the tap happens.
        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onItemClick(position, view, tripsList.get(position));
            }
        });
    }

    /**
     * Implemented by the screen that hosts the list, to receive the tapped position, the clicked
     * view and that row's trip.
     */
    public interface ItemClick {
        public void onItemClick(int position, View view, Trips trips);
    }

    @Override
    public int getItemCount() {
        return tripsList.size();
    }
}
