/*
 * Renders a marker's title and its "&&"-separated snippet into the info_window_running_trip layout
 * for Google Maps. Because getInfoWindow returns null, the map keeps its default window frame and
 * asks getInfoContents for the inner view.
 */
package com.dradaria.bellari.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradaria.bellari.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private View popup = null;

    private Context context = null;

    TextView txtServiceName, txtTripStart,txtmineralType,
            txtLesseeName, txtMineralName, txtKmHr, txtVehicleNo, txtLastLocation, txtLastUpdateAt, txtStatus, txtDriverName, txtContactNo,
            txtExpectedTripEnd, txtBuyer, txtVolume, txttripcode;


    public CustomInfoWindowGoogleMap(Context ctxt) {
        // The context must be an Activity, because getInfoContents casts it to one to reach its
        // layout inflater.
        context = ctxt;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated on every call, and the TextView fields are reassigned to it
        // each time.
        View v = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.info_window_running_trip, null);

        txtVehicleNo = (TextView) v.findViewById(R.id.txtVehicleNo);
        txtServiceName = (TextView) v.findViewById(R.id.txtServiceName);
        txttripcode = (TextView) v.findViewById(R.id.txttripcode);
        txtKmHr = (TextView) v.findViewById(R.id.txtKmHr);
        txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        txtLesseeName = (TextView) v.findViewById(R.id.txtLesseeName);
        txtBuyer = (TextView) v.findViewById(R.id.txtBuyer);
        txtMineralName = (TextView) v.findViewById(R.id.txtMineralName);
        txtVolume = (TextView) v.findViewById(R.id.txtVolume);
        txtLastLocation = (TextView) v.findViewById(R.id.txtLastLocation);
        txtLastUpdateAt = (TextView) v.findViewById(R.id.txtLastUpdateAt);
        txtDriverName = (TextView) v.findViewById(R.id.txtDriverName);
        txtContactNo = (TextView) v.findViewById(R.id.txtContactNo);
        txtTripStart = (TextView) v.findViewById(R.id.txtTripStart);
        txtExpectedTripEnd = (TextView) v.findViewById(R.id.txtExpectedTripEnd);


        System.out.println("MM_VehicleNoTitle : " + marker.getTitle());

        try {
            // A snippet with fewer than fourteen parts throws at the first missing index; the
            // catch keeps the texts set so far and returns the view with the remaining fields as
            // the layout defines them. A null snippet also lands in the catch.
            String arr[] = marker.getSnippet().split("&&");
            for (int i = 0; i < arr.length; i++) {
                System.out.println("I : " + i + " value : " + arr[i]);
            }
            txtVehicleNo.setText(marker.getTitle());
            txttripcode.setText(arr[0]);
            txtServiceName.setText(arr[1]);
            txtKmHr.setText(arr[2]);
            txtStatus.setText(arr[3]);
            txtLesseeName.setText(arr[4]);
            txtBuyer.setText(arr[5]);
            txtMineralName.setText(arr[6]);
            txtVolume.setText(arr[7]);
            txtLastLocation.setText(arr[8]);
            txtLastUpdateAt.setText(arr[9]);
            txtDriverName.setText(arr[10]);
            txtContactNo.setText(arr[11]);
            txtTripStart.setText(arr[12]);
            txtExpectedTripEnd.setText(arr[13]);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

}
