/*
 * Lists completed trips in a RecyclerView, showing registration number, status, trip code and the
 * actual start and end times. Time strings have "T" replaced by a space before display. Row taps
 * are forwarded to ItemClick with the position, the view and the trip at that position.
 */
package com.dradaria.bellari.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.VehicleCompletedTripList;

import java.util.List;

public class VehicleCompletedTripsAdapter extends RecyclerView.Adapter<VehicleCompletedTripsAdapter.MyViewHolder> {

    private final ItemClick itemClick;
    private List<VehicleCompletedTripList> completedTrips;

    /**
     * The list is kept by reference, so changes made by the caller appear once the caller notifies
     * the adapter.
     */
    public VehicleCompletedTripsAdapter(List<VehicleCompletedTripList> completedTrips, final ItemClick itemClick) {
        this.completedTrips = completedTrips;
        this.itemClick = itemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_completed_trips_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VehicleCompletedTripList completedTrip = completedTrips.get(position);
        holder.txtVehicleNo.setText(completedTrip.getVehicleregNo());
        holder.txtStatus.setText(completedTrip.getTripstatus());
        // A value made of a date, "T" and a time is shown as the date, a space and the time;
        // replace changes every "T" in the string, not just the first. Both branches of each
        // ternary end up showing the replaced string, so an empty time shows as empty.
        holder.tripstarttime.setText(TextUtils.isEmpty(completedTrip.getActual_tripstarttime().replace("T", " ")) ? "" : completedTrip.getActual_tripstarttime().replace("T", " "));
        holder.tripendtime.setText(!(TextUtils.isEmpty(completedTrip.getActual_tripendtime().replace("T", " "))) ? completedTrip.getActual_tripendtime().replace("T", " ") : "");
        holder.txttripcode.setText(completedTrip.getTripcode());

        // Replaced on every bind so the listener reports this row's position; the trip is read
        // from the list when the tap happens.
        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClick.onItemClick(position, view, completedTrips.get(position));

            }
        });
    }

    /**
     * Receives the tapped row's position, its view and the completed trip at that position.
     */
    public interface ItemClick {
        public void onItemClick(int position, View view, VehicleCompletedTripList completedTrip);
    }

    @Override
    public int getItemCount() {
        return completedTrips.size();
    }

    /**
     * Holds the row's views, which are found once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtVehicleNo, txtStatus, tripstarttime, tripendtime, txttripcode;
        public LinearLayout lnitemclick;

        public MyViewHolder(View view) {
            super(view);
            txtVehicleNo = (TextView) view.findViewById(R.id.txtVehicleNo);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            tripstarttime = (TextView) view.findViewById(R.id.tripstarttime);
            tripendtime = (TextView) view.findViewById(R.id.tripendtime);
            txttripcode = (TextView) view.findViewById(R.id.txttripcode);
            lnitemclick = (LinearLayout) view.findViewById(R.id.lnitemclick);
        }
    }
}
