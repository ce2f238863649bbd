/*
 * Binds entries for disconnected vehicles to RecyclerView rows and reports taps with the row's
 * position, view and item. It reads the list object it was given on every bind and count, so
 * changes to that list show only after the caller calls a notify method. Each row shows vehicle
 * number, status, trip code and the last-updated value. The mineral type shows "NA" when it is
 * empty or null.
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
import com.dradaria.bellari.api.been.DashboardRunningList;

import java.util.List;

public class DisconnectedVehicleAdapter extends RecyclerView.Adapter<DisconnectedVehicleAdapter.MyViewHolder> {

    /**
     * Shared with the caller, not copied.
     */
    private List<DashboardRunningList> dashboardRunningLists;
    private final ItemClick itemClick;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtKmHr, txtVehicleNo, txtStatus, txtmineralType, txtlesse, txtBuyer,txttripcode,tv_lastupdated;
        public LinearLayout lnitemclick;

        public MyViewHolder(View view) {
            super(view);
            txtVehicleNo = view.findViewById(R.id.txtVehicleNo);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtmineralType = view.findViewById(R.id.txtmineralType);
            txtlesse = view.findViewById(R.id.txtlesse);
            txtBuyer = view.findViewById(R.id.txtBuyer);
            txttripcode = view.findViewById(R.id.txttripcode);
            lnitemclick = view.findViewById(R.id.lnitemclick);
            tv_lastupdated = view.findViewById(R.id.tv_lastupdated);
        }
    }

    public DisconnectedVehicleAdapter(List<DashboardRunningList> dashboardRunningLists, ItemClick itemClick) {
        this.dashboardRunningLists = dashboardRunningLists;
        this.itemClick = itemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.disconnected_vehicle_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The item for this row; the text views below are filled from its getters.
        final DashboardRunningList dashboardRunningList = dashboardRunningLists.get(position);


        String mineraltype=dashboardRunningLists.get(position).getMineraltype();
        // Null and "" both fall back to "NA", so a reused row does not show a stale mineral type.
        if(!TextUtils.isEmpty(mineraltype)){
            holder.txtmineralType.setText(mineraltype);
        }else{
            holder.txtmineralType.setText("NA");
        }

        holder.txtVehicleNo.setText(dashboardRunningList.getVehicleno());
        holder.txtStatus.setText(dashboardRunningList.getTripstatus());
        holder.txttripcode.setText(dashboardRunningList.getTripcode());
        // Shown exactly as getLastUpdated returns it. Unlike the mineral type, this field has no
        // fallback for empty values.
        holder.tv_lastupdated.setText(dashboardRunningList.getLastUpdated());


        // The position is captured at bind time, and the item is read from the list again when the
        // tap happens.
        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(position, v, dashboardRunningLists.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return dashboardRunningLists.size();
    }

    /**
     * Implemented by the hosting screen to react to a tapped row.
     */
    public interface ItemClick {
        void onItemClick(int position, View view, DashboardRunningList data);
    }
}
