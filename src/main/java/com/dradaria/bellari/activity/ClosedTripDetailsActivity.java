/*
 * Shows one closed trip as a marker on a Google map. onCreate reads the trip id from the launching
 * intent, wires the back and map-type buttons, then requests the map fragment asynchronously.
 * onMapReady stores the map, and setUpMap fetches the trip details through GetBusTripDetail. On
 * success the callback stores the list, and showList centers the camera on its first entry.
 * addNearByLocation then replaces earlier markers with new ones whose snippet packs the trip
 * fields for CustomInfoWindowGoogleMap and stores their position in lati/longi, which the map-type
 * menu uses to recenter.
 */
package com.dradaria.bellari.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.GetBusTripDetail;
import com.dradaria.bellari.api.been.RunningTripList;
import com.dradaria.bellari.utils.InternetReachability;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.dradaria.bellari.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ClosedTripDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    ImageView img_back, img_menu;
    /**
     * Stays null until onMapReady runs, and setUpMap sends no request while it is null.
     */
    private GoogleMap mMap;
    /**
     * Set only by the trip-detail callback; showList and addNearByLocation read only index 0.
     */
    ArrayList<RunningTripList> mrunningTripLists;
    protected String mLastUpdateTime;
    Utils utils;
    String tripid;
    MarkerOptions options1;
    /**
     * Set by addNearByLocation from the first trip entry and 0 before that, so a map-type change
     * made before data arrives recenters on (0, 0).
     */
    double lati;
    double longi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closed_trip_details);
        // Without a "tripid" extra, tripid stays null and is passed unchanged to the detail
        // request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tripid = extras.getString("tripid");
            System.out.println("vehicleidShow : " + tripid);
        }

        // Any exception while wiring the views or requesting the map shows a centered toast and
        // closes the screen.
        try {
            mLastUpdateTime = "";
            utils = Utils.getInstance();

            img_back = findViewById(R.id.img_back);
            img_menu = findViewById(R.id.img_menu);

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(ClosedTripDetailsActivity.this, img_menu);
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.map_type, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Until the map is ready there is nothing to change.
                            if (mMap == null) {
                                return false;
                            }
                            // Each choice sets the map type and the traffic layer, then recenters
                            // at zoom 10 on the stored marker position; returning true marks the
                            // click as handled.
                            switch (menuItem.getItemId()) {
                                case R.id.normal_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    mMap.setTrafficEnabled(false);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10f));
                                    return true;
                                case R.id.traffic_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    mMap.setTrafficEnabled(true);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10f));
                                    return true;
                                case R.id.satellite_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                    mMap.setTrafficEnabled(false);

                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10f));

                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                }
            });

            setMap();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(this, "There was some problem to start application!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

    private void setMap() {
        // The layout must hold a SupportMapFragment with id map; getMapAsync later calls
        // onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Asynchronous method to load the map on the screen.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Hides the map toolbar that Google Maps normally shows after a marker tap.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        setUpMap();
    }

    private void setUpMap() {
        // User id and admin flag come from shared preferences with empty-string defaults and are
        // sent as they are; "3" is the same status value ClosedTripsActivity sends as
        // "Tripstatus".
        String userid = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("USERID", "");
        System.out.println("isuidd : " + userid);
        String isadmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("IsAdmin", "");
        System.out.println("isadmin : " + isadmin);
        if (mMap != null) {
            // Without a connection only a toast is shown, and nothing retries the request.
            if (InternetReachability.hasConnection(this)) {

                new GetBusTripDetail(this).executeNearByLocation(userid, isadmin, "3", tripid, callInterface);
            } else {
                Toast.makeText(this, "No internet connectivity detected. Please reconnect and try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }


    private GetBusTripDetail.NearByTripListioner callInterface = new GetBusTripDetail.NearByTripListioner() {
        @Override
        public void onLoadNearByList(final ArrayList<RunningTripList> tripLists) {
            System.out.println("closeList : " + tripLists.size());
            // Replaces any earlier list; showList then draws from the new one.
            mrunningTripLists = tripLists;

            System.out.println("showsize : " + mrunningTripLists.size());
            showList();
        }


        @Override
        public void onLoadFail() {
            Toast.makeText(ClosedTripDetailsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTripNotFound() {
            Toast.makeText(ClosedTripDetailsActivity.this, "Trip not found", Toast.LENGTH_SHORT).show();
            // A missing trip closes the screen right after the toast.
            finish();
        }
    };

    private void showList() {

        try {
            // A null or empty list leaves the map and its markers untouched.
            if (mrunningTripLists != null && !mrunningTripLists.isEmpty()
                    ) {
                // A coordinate that fails to parse falls back to 0 on that axis only, e.g. an
                // unparsable latitude with longitude 76.9 moves the camera to (0, 76.9).
                double showlati = 0;
                try {
                    showlati = Double.parseDouble(mrunningTripLists.get(0).getLattitude());
                    System.out.println("lattitude : " + showlati);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double showlongi = 0;
                try {
                    showlongi = Double.parseDouble(mrunningTripLists.get(0).getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Zoom 10 matches the zoom used by the map-type menu when it recenters.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(showlati, showlongi), 10f));

                addNearByLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addNearByLocation() {
        // Markers from the previous call are removed first, so repeated loads do not stack
        // markers.
        if (markersToClear.size() > 0) {
            for (Marker marker : markersToClear) {
                marker.remove();
            }
            markersToClear.clear();
        }

        if (mrunningTripLists != null && mrunningTripLists.size() != 0) {
            try {
                // Unlike showList, a parse failure here jumps to the catch, so no marker is built
                // in this block; lati may already hold the new value if only the longitude fails.
                lati = Double.parseDouble(mrunningTripLists.get(0).getLattitude());
                longi = Double.parseDouble(mrunningTripLists.get(0).getLongitude());
                System.out.println("showlati : " + lati + "showlongi : " + longi);

                String tripStartTime = "", tripEndTime = "",MineralType="",Buyer="";
                // A blank or "NA" start time becomes "NA"; otherwise the 'T' between date and time
                // becomes a comma, so "yyyy-MM-ddTHH:mm:ss" is shown as "yyyy-MM-dd,HH:mm:ss".
                if (TextUtils.equals(mrunningTripLists.get(0).getActual_tripstarttime(), "NA") || TextUtils.isEmpty(mrunningTripLists.get(0).getActual_tripstarttime())) {
                    tripStartTime = "NA";
                } else {
                    if (TextUtils.isEmpty(mrunningTripLists.get(0).getActual_tripstarttime().replace("T", ","))) {
                        tripStartTime = "";
                    } else {
                        tripStartTime = mrunningTripLists.get(0).getActual_tripstarttime().replace("T", ",");

                    }
                }
                // The end shown is the scheduled end time, with the same "NA" and comma rules as
                // the start.
                if (TextUtils.equals(mrunningTripLists.get(0).getSch_tripendtime(), "NA") || TextUtils.isEmpty(mrunningTripLists.get(0).getSch_tripendtime())) {
                    tripEndTime = "NA";
                } else {
                    if (TextUtils.isEmpty(mrunningTripLists.get(0).getSch_tripendtime().replace("T", ","))) {
                        tripEndTime = "";
                    } else {
                        tripEndTime = mrunningTripLists.get(0).getSch_tripendtime().replace("T", ",");

                    }
                }
                // Buyer and mineral type use "NA" when blank or already "NA", so the info window
                // never shows an empty field for them.
                if (TextUtils.equals(mrunningTripLists.get(0).getBuyer(), "NA") || TextUtils.isEmpty(mrunningTripLists.get(0).getBuyer())) {
                    Buyer = "NA";
                } else {
                    Buyer = mrunningTripLists.get(0).getBuyer();
                }
                if (TextUtils.equals(mrunningTripLists.get(0).getMineraltype(), "NA") || TextUtils.isEmpty(mrunningTripLists.get(0).getMineraltype())) {
                    MineralType = "NA";
                } else {
                    MineralType = mrunningTripLists.get(0).getMineraltype();
                }
                // The snippet below holds fourteen fields that CustomInfoWindowGoogleMap reads
                // back by position 0 to 13, so any field added or reordered here must change there
                // too; a value that itself contains "&&" shifts every later field.
                System.out.println("tripStartTime : " + tripStartTime + " tripEndTime : "+ tripEndTime);
                // Snippet fields are joined with "&&" and split again by CustomInfoWindowGoogleMap
                options1 = new MarkerOptions()
                        .position(new LatLng(lati, longi))
                        .title(mrunningTripLists.get(0).getVehicleno())
                        .snippet(mrunningTripLists.get(0).getTripcode() + "&&" + mrunningTripLists.get(0).getServicename() + "&&" + mrunningTripLists.get(0).getKmhr() + "&&" +
                                mrunningTripLists.get(0).getTripstatus() + "&&" + mrunningTripLists.get(0).getLessee() + "&&" + Buyer + "&&" + MineralType + "&&" +
                                mrunningTripLists.get(0).getVolume() + "&&" + mrunningTripLists.get(0).getLastlocationname() + "&&" +
                                (!TextUtils.isEmpty(mrunningTripLists.get(0).getReceived_date().replace("T", ",")) ? mrunningTripLists.get(0).getReceived_date().replace("T", ",") : "") + "&&" +
                                mrunningTripLists.get(0).getDrivername() + "&&" + mrunningTripLists.get(0).getContactNo() + "&&" + tripStartTime + "&&" + tripEndTime)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));

                // The marker is tracked so that the next call removes it.
                Marker marker = mMap.addMarker(options1);
                markersToClear.add(marker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The info-window adapter is reinstalled on every call; this second marker reuses
        // options1, carries an empty RunningTripList as its tag, and is also queued for removal.
        RunningTripList myClusterItem = new RunningTripList();
        CustomInfoWindowGoogleMap customInfoWindowGoogleMap = new CustomInfoWindowGoogleMap(this);
        mMap.setInfoWindowAdapter(customInfoWindowGoogleMap);
        Marker m = mMap.addMarker(options1);
        m.setTag(myClusterItem);
        markersToClear.add(m);


        // A tap converts the marker position to screen pixels, adds the map_dx/map_dy offsets, and
        // animates the camera center to that point, so the marker sits offset from center to make
        // room for its info window. For example, with dy 200 px the center moves 200 px below the
        // marker. Returning true replaces the map's default tap handling.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                int dx = getResources().getDimensionPixelSize(R.dimen.map_dx);
                int dy = getResources().getDimensionPixelSize(R.dimen.map_dy);
                Projection projection = mMap.getProjection();
                Point markerPoint = projection.toScreenLocation(marker.getPosition());
                markerPoint.offset(dx, dy);
                LatLng newMarkerLatLng = projection.fromScreenLocation(markerPoint);

                mMap.animateCamera(CameraUpdateFactory.newLatLng(newMarkerLatLng));
                marker.showInfoWindow();
                return true;
            }
        });
    }

    /**
     * Holds the markers added by addNearByLocation until the start of its next call.
     */
    ArrayList<Marker> markersToClear = new ArrayList<Marker>();

    /**
     * Rewrites a "yyyy-MM-dd'T'HH:mm:ss" timestamp into the "dd-MM-yyyy,HH:mm:ss" form, reordering
     * the date parts and replacing the 'T' with a comma.
     */
    private String convertTime(String dateTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
        Date date = null;
        try {
            date = inputFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(date);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
