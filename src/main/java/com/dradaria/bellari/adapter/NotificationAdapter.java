/*
 * Shows notifications in RecyclerView rows with a heading, a title and a creation date. The
 * adapter reads the list object it was given on every bind and count, so the caller must call a
 * notify method after changing it. Every "T" in the date is shown as a space. Row taps notify a
 * listener that receives no item.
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
import com.dradaria.bellari.api.been.NotificationList;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    /**
     * The caller's list, read at bind and count time, not copied.
     */
    private List<NotificationList> notificationLists;
    private final ItemClick itemClick;

    /**
     * Called for a tap on any row with no position or item, so a listener cannot tell which
     * notification was tapped.
     */
    public interface ItemClick {
        void onItemClick();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtheading, txttitle, txtcreateOndate;
        public LinearLayout lnitemclick;

        public MyViewHolder(View view) {
            super(view);
            txtheading = view.findViewById(R.id.txtheading);
            txttitle = view.findViewById(R.id.txttitle);
            txtcreateOndate = view.findViewById(R.id.txtcreateOndate);
            lnitemclick = view.findViewById(R.id.lnitemclick);

        }
    }


    public NotificationAdapter(List<NotificationList> notifications, ItemClick itemClick) {
        this.notificationLists = notifications;
        this.itemClick = itemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_raw, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The notification for this row; its getters fill the three text views.
        final NotificationList data = notificationLists.get(position);
        holder.txtheading.setText(data.getHeading());
        holder.txttitle.setText(data.getTitle());
        String createOndate=data.getCreateOndate();
        // An empty or null date clears the text so a recycled row does not show the previous
        // notification's date.
        if (!TextUtils.isEmpty(createOndate)) {
            String strCurrentDate = createOndate.replace("T", " ");
            holder.txtcreateOndate.setText(strCurrentDate);
        } else {
            holder.txtcreateOndate.setText("");
        }
        // Each bind sets a new listener, replacing the one left from the row's earlier item.
        holder.lnitemclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick();
            }
        });
    }


    @Override
    public int getItemCount() {
        return notificationLists.size();
    }


}
