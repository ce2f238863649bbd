/*
 * Shows alert rows in a RecyclerView and narrows them by a text filter. The constructor stores the
 * given list as both the full set and the shown set, and binding and counting read only the shown
 * set. ItemFilter searches the full set and publishResults swaps in the matching list and redraws,
 * so filtering never changes the full list. Row taps carry no data and only notify the ItemClick
 * listener.
 */
package com.dradaria.bellari.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.been.AlertList;

import java.util.ArrayList;
import java.util.List;

public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.MyViewHolder> implements Filterable {

    boolean alertType;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * The list every filter pass searches; filtering never replaces it.
     */
    private List<AlertList> originalData;
    /**
     * The rows currently shown. It starts as the same list object as originalData and is replaced
     * by each published filter result.
     */
    private List<AlertList> filteredData;
    private final ItemClick itemClick;

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Called for a tap on any row with no position or item, so a listener cannot tell which alert
     * was tapped.
     */
    public interface ItemClick {
        void onItemClick();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  txtVehicleNo, txttripCode, tatincidentType, txtlocationGeo, txtdate,txtmaxSpeed;
        public LinearLayout lnitemclick;
        public LinearLayout  lin_maxspeed;

        public MyViewHolder(View view) {
            super(view);
            txtVehicleNo = view.findViewById(R.id.txtVehicleNo);
            txttripCode = view.findViewById(R.id.txttripCode);
            tatincidentType = view.findViewById(R.id.tatincidentType);
            txtlocationGeo = view.findViewById(R.id.txtlocationGeo);
            txtdate = view.findViewById(R.id.txtdate);
            txtmaxSpeed = view.findViewById(R.id.txtmaxSpeed);
            lnitemclick = view.findViewById(R.id.lnitemclick);
            lin_maxspeed = view.findViewById(R.id.lin_maxspeed);

        }
    }


    /**
     * Both fields hold the caller's list, so until the first filter run, changes the caller makes
     * to it appear after a notify call.
     */
    public AlertListAdapter(List<AlertList> alerts, ItemClick itemClick) {
        this.originalData=alerts;
        this.filteredData=alerts;
        this.itemClick = itemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alerts_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Read from the filtered list, so position counts only the rows that are shown.
        final AlertList data=filteredData.get(position);

        String maxSPeed=filteredData.get(position).getMaxSpeed();
        // TextUtils.isEmpty treats null and "" alike, so both show "NA".
        if(!TextUtils.isEmpty(maxSPeed)){
            holder.txtmaxSpeed.setText(maxSPeed);
        }else{
            holder.txtmaxSpeed.setText("NA");
        }

        holder.txtVehicleNo.setText(data.getVehicleregno());
        holder.txttripCode.setText(data.getTripSheetCode());
        holder.tatincidentType.setText(data.getIncidentType());
        holder.txtlocationGeo.setText(data.getLocationGeoFence());
        String createOndate=data.getIncidentDate();
        // replace turns every "T" into a space, so a date and time joined by "T" show with a space
        // between them. An empty or null date clears the field so a recycled row does not keep old
        // text.
        if (!TextUtils.isEmpty(createOndate)) {
            String strCurrentDate = createOndate.replace("T", " ");
            holder.txtdate.setText(strCurrentDate);
        } else {
            holder.txtdate.setText("");
        }
        // Each bind sets a new listener, replacing the one left from the row's previous item.
        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick();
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

            // Lowercasing both sides makes the match case-insensitive. An empty query keeps every
            // alert, because every string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<AlertList> list = originalData;
            int count = list.size();
            // Sized to the full count, which is the most matches possible.
            final ArrayList<AlertList> nlist = new ArrayList<AlertList>(count);

            AlertList alert ;

            for (int i = 0; i < count; i++) {
                alert = list.get(i);
                // Substring match on the registration value: query "ab1" keeps "KA01AB1234" and
                // drops "KA01CD5678".
                if (alert.getVehicleregno().toLowerCase().contains(filterString)) {
                    nlist.add(alert);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list as a whole. notifyDataSetChanged then redraws every row,
            // since no per-item changes are worked out.
            filteredData = (ArrayList<AlertList>) results.values;
            notifyDataSetChanged();
        }

    }

}
