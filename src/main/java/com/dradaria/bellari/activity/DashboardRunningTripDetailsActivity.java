/*
 * Shows the vehicles of one running trip as markers on a Google map. onCreate reads the "tripid"
 * extra, wires the back button and a map-type popup menu, and requests the map fragment
 * asynchronously. onMapReady stores the map and then starts the trip request through
 * GetBusTripDetail, so the request is only sent once a map exists. The listener stores the
 * returned list in mrunningTripLists and calls showList, which centres the camera on the first
 * entry and hands off to addNearByLocation. addNearByLocation draws one marker per entry and
 * records the last plotted position in lati/longi, which the menu reuses to recentre.
 */
package com.dradaria.bellari.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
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

public class DashboardRunningTripDetailsActivity extends AppCompatActivity implements
        OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Value of the "tripid" intent extra; it stays null when the intent has no extras and is sent
     * unchanged as the trip id of the request.
     */
    String tripid;
    Utils utils;
    ImageView img_back, img_menu;
    protected String mLastUpdateTime;
    MarkerOptions options1;
    /**
     * Position of the last marker plotted by addNearByLocation, and 0,0 until then; the map-type
     * menu recentres the camera here at zoom 10.
     */
    double lati = 0;
    double longi = 0;
    private GoogleMap mMap;
    /**
     * Latest list from the trip request; each successful load replaces it as a whole rather than
     * appending.
     */
    ArrayList<RunningTripList> mrunningTripLists;

    /**
     * Callbacks from GetBusTripDetail: a loaded list is stored and drawn, a failure only shows a
     * toast, and a missing trip closes the screen.
     */
    private GetBusTripDetail.NearByTripListioner callInterface = new GetBusTripDetail.NearByTripListioner() {
        @Override
        public void onLoadNearByList(ArrayList<RunningTripList> runningList) {
            System.out.println("runningList : " + runningList.size());
            mrunningTripLists = runningList;
            System.out.println("showsize : " + mrunningTripLists.size());
            showList();
        }

        @Override
        public void onLoadFail() {
            Toast.makeText(DashboardRunningTripDetailsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();

        }


        @Override
        public void onTripNotFound() {
            Toast.makeText(DashboardRunningTripDetailsActivity.this, "Trip not found", Toast.LENGTH_SHORT).show();
            // Without a trip there is nothing to show, so the activity ends instead of leaving an
            // empty map.
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_running_trip_details);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tripid = extras.getString("tripid");
            System.out.println("vehicleidShow : " + tripid);
        }
        // Any exception during view lookup or map setup is caught below, and the screen shows a
        // centred toast and closes.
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
            setMap();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
            // The toast is centred so it stays visible over the map before the activity finishes.
            Toast toast = Toast.makeText(this, "There was some problem to start application!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }



        // The popup is built on every tap, anchored to the menu icon, and inflated from the
        // map_type menu resource.
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(DashboardRunningTripDetailsActivity.this, img_menu);
                menu.getMenuInflater().inflate(R.menu.map_type, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Until the map is ready there is nothing to change.
                        if (mMap == null) {
                            return false;
                        }
                        // Each option sets the map type and the traffic layer together, so
                        // switching from traffic back to normal also turns traffic off, then
                        // recentres on lati/longi at zoom 10.
                        switch (item.getItemId()) {
                            case R.id.normal_menu:
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mMap.setTrafficEnabled(false);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10));
                                return true;
                            case R.id.traffic_menu:
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mMap.setTrafficEnabled(true);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10));
                                return true;
                            case R.id.satellite_menu:
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                mMap.setTrafficEnabled(false);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 10));
                                return true;
                        }
                        // Returning false for an unknown item tells PopupMenu the click was not
                        // handled.
                        return false;
                    }
                });
                menu.show();
            }
        });
    }

    /**
     * getMapAsync answers later through onMapReady on this activity; until then mMap is null.
     */
    private void setMap() {
        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Turning off the map toolbar stops marker taps from showing the default directions and
        // open-in-maps buttons.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        setUpMap();
    }

    private void setUpMap() {

        // User id and admin flag come from the "Ballari" preference file, and each defaults to an
        // empty string when it was never saved.
        String isuid = MySharedPreferences.getInstance(DashboardRunningTripDetailsActivity.this, "Ballari").getString("USERID", "");
        System.out.println("isuidd : " + isuid);
        String isadmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("IsAdmin", "");
        System.out.println("isadmin : " + isadmin);
        if (mMap != null) {
            // Without a connection no request is sent and the map stays empty; nothing retries
            // later.
            if (InternetReachability.hasConnection(this)) {
                // Passes the status filter "2", the same value the trip list screen sends, with
                // the trip id and the callback that later calls showList.
                new GetBusTripDetail(DashboardRunningTripDetailsActivity.this).executeNearByLocation(isuid, isadmin, "2", tripid, callInterface);
            } else {
                Toast.makeText(DashboardRunningTripDetailsActivity.this, "No internet connectivity detected. Please reconnect and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showList() {
        try {
            // An empty or null list leaves the camera and the markers untouched.
            if (mrunningTripLists != null && !mrunningTripLists.isEmpty()) {

                double lat = 0.0, lon = 0.0;

                // Latitude and longitude are parsed separately, so a bad value only zeroes its own
                // axis; for example "12.9" with an empty longitude moves the camera to (12.9,
                // 0.0).
                try {
                    lat = Double.parseDouble(mrunningTripLists.get(0).getLattitude());
                    System.out.println("lattitude : " + lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lon = Double.parseDouble(mrunningTripLists.get(0).getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first entry decides the camera centre; the markers for every entry are
                // added next.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 10));
                addNearByLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Markers placed by addNearByLocation, kept so that the next load can remove them before
     * redrawing.
     */
    ArrayList<Marker> markersToClear = new ArrayList<>();

    private void addNearByLocation() {
        // Old markers are removed first, so repeated loads redraw the map instead of stacking
        // markers.
        if (markersToClear.size() > 0) {
            for (Marker m : markersToClear) {
                m.remove();
            }
            markersToClear.clear();
        }
        if (mrunningTripLists != null && mrunningTripLists.size() != 0)
            for (int i = 0; i < mrunningTripLists.size(); i++) {
                try {
                    // Any exception in this block, such as an unparsable coordinate or a null date
                    // field reaching replace, drops only this entry's marker and the loop moves
                    // on.
                    lati = Double.parseDouble(mrunningTripLists.get(i).getLattitude());
                    longi = Double.parseDouble(mrunningTripLists.get(i).getLongitude());
                    System.out.println("showlati : " + lati + "showlongi : " + longi);
                    String buyer = "NA";
                    String mineraltype = "NA";
                    // A null, empty or literal "NA" buyer or mineral type all turn into "NA", so
                    // the info window gets the same placeholder in every case.
                    if (TextUtils.equals(mrunningTripLists.get(i).getBuyer(), "NA") || TextUtils.isEmpty(mrunningTripLists.get(i).getBuyer())) {
                        buyer = "NA";
                    } else {
                        buyer = mrunningTripLists.get(i).getBuyer();
                    }
                    if (TextUtils.equals(mrunningTripLists.get(i).getMineraltype(), "NA") || TextUtils.isEmpty(mrunningTripLists.get(i).getMineraltype())) {
                        mineraltype = "NA";
                    } else {
                        mineraltype = mrunningTripLists.get(i).getMineraltype();
                    }
                    // snippet fields are "&&"-separated for CustomInfoWindowGoogleMap
                    options1 = new MarkerOptions().position(new LatLng(lati, longi)).title(mrunningTripLists.get(i).getVehicleno())
                            .snippet(mrunningTripLists.get(i).getTripcode()
                                    + "&&" + mrunningTripLists.get(i).getServicename()
                                    + "&&" + mrunningTripLists.get(i).getKmhr()
                                    + "&&" + mrunningTripLists.get(i).getTripstatus()
                                    + "&&" + mrunningTripLists.get(i).getLessee()
                                    + "&&" + buyer
                                    + "&&" + mineraltype
                                    + "&&" + mrunningTripLists.get(i).getVolume()
                                    + "&&" + mrunningTripLists.get(i).getLastlocationname()
                                    + "&&" + (TextUtils.isEmpty(mrunningTripLists.get(i).getReceived_date().replace("T", ",")) ? "" : mrunningTripLists.get(i).getReceived_date().replace("T", ","))
                                    + "&&" + mrunningTripLists.get(i).getDrivername()
                                    + "&&" + mrunningTripLists.get(i).getContactNo()
                                    + "&&" + (TextUtils.isEmpty(mrunningTripLists.get(i).getActual_tripstarttime().replace("T", ",")) ? "" : mrunningTripLists.get(i).getActual_tripstarttime().replace("T", ","))
                                    + "&&" + (TextUtils.isEmpty(mrunningTripLists.get(i).getSch_tripendtime().replace("T", ",")) ? "" : mrunningTripLists.get(i).getSch_tripendtime().replace("T", ",")))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));

                    // Date fields in the snippet above have their 'T' date-time separator replaced
                    // with a comma, and an empty result becomes "".
                    Marker m = mMap.addMarker(options1);

                    markersToClear.add(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        RunningTripList info_data = new RunningTripList();
        CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this);
        // The custom info window adapter is set again on every load and reads the "&&"-joined
        // snippet built above.
        mMap.setInfoWindowAdapter(customInfoWindow);

        Marker m1 = mMap.addMarker(options1);
        m1.setTag(info_data);
        markersToClear.add(m1);

        // This listener replaces any earlier one each time markers are redrawn.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The offsets come from the map_dx and map_dy dimension resources in pixels, so
                // the shift stays the same on screen whatever the zoom.
                int dx = getResources().getDimensionPixelSize(R.dimen.map_dx);
                int dy = getResources().getDimensionPixelSize(R.dimen.map_dy);

                Projection proj = mMap.getProjection();
                Point p = proj.toScreenLocation(marker.getPosition());
                // Moving the marker's screen point and converting it back gives a new camera
                // centre; if map_dy were 200 px, the camera would centre 200 px below the marker
                // and leave it 200 px above the centre.
                p.offset(dx, dy);
                LatLng newLatLng = proj.fromScreenLocation(p);

                mMap.animateCamera(CameraUpdateFactory.newLatLng(newLatLng));
                marker.showInfoWindow();
                // Returning true consumes the tap, so the map's default centring does not undo the
                // offset; that is why showInfoWindow is called by hand.
                return true;
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private String convertTime(String trackTime) {
        // Reorders a time stamp from year-first with a 'T' into day-first with a comma, using the
        // device's default locale and time zone.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
        Date date = null;
        try {
            date = input.parse(trackTime);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return output.format(date);
    }
}
