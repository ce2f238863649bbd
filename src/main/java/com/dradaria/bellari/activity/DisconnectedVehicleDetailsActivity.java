/*
 * Shows on a Google map the positions returned for one trip id and lets the user switch the map
 * type. onCreate reads the "tripid" extra, wires the back and map-type buttons, and calls setMap.
 * The map loads asynchronously; onMapReady stores it, and setUpMap then requests the trip's
 * positions through GetBusTripDetail. The result comes back in callInterface, which keeps the list
 * and calls showList to centre the camera on the first entry and addNearByLocation to draw
 * markers. The map, the tracked markers and the last parsed coordinates are fields shared by the
 * menu, the callbacks and the marker code.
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

public class DisconnectedVehicleDetailsActivity extends AppCompatActivity  implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener  {
    private GoogleMap mMap;
    ImageView img_back, img_menu;
    Utils utils;
    String tripid;
    ArrayList<RunningTripList> mrunningTripLists;
    /**
     * Holds every marker added by addNearByLocation. They are removed at the start of its next
     * call, so reloading does not stack markers.
     */
    ArrayList<Marker> markersToClear = new ArrayList<>();
    /**
     * Holds the options of the last marker built in the loop. After the loop, addNearByLocation
     * reuses them to add one more marker, which carries the tag.
     */
    MarkerOptions options1;
    /**
     * Last position parsed by addNearByLocation. The map-type menu recentres on it, and it is 0,0
     * until a position has been parsed.
     */
    double lati, longi;
    protected String mLastUpdateTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnected_vehicle_details);
        // Without extras, tripid stays null and is passed to the request unchanged.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            tripid = b.getString("tripid");
            System.out.println("vehicleidShow : "+tripid);
        }
        // Any exception during view setup shows a centred toast and closes the screen.
        try{
            mLastUpdateTime = "";
            utils = Utils.getInstance();
            img_back = findViewById(R.id.img_back);
            img_menu = findViewById(R.id.img_menu);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PopupMenu popup = new PopupMenu(DisconnectedVehicleDetailsActivity.this, img_menu);
                    popup.getMenuInflater().inflate(R.menu.map_type, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // Until the map is ready there is nothing to change.
                            if (mMap == null) {
                                return false;
                            }


                            // Every option sets a map type and the traffic layer, then recentres
                            // at zoom 10 on lati/longi. "Satellite" uses the hybrid type, which is
                            // imagery with labels. "Traffic" is the normal map with traffic turned
                            // on. Returning true marks the click as handled.
                            switch (item.getItemId()) {
                                case R.id.normal_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    mMap.setTrafficEnabled(false);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(lati, longi), 10));
                                    return true;
                                case R.id.satellite_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                    mMap.setTrafficEnabled(false);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(lati, longi), 10));
                                    return true;
                                case R.id.traffic_menu:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    mMap.setTrafficEnabled(true);
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                            new LatLng(lati, longi), 10));
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });

                    popup.show();

                }
            });
            setMap();  //Loads the map asynchronously; data is fetched once it is ready

            final Handler _handler = new Handler();
            final Runnable _runnable = new Runnable() {
                @Override
                public void run() {

                }
            };

            _handler.postDelayed(_runnable, 2000);

        }catch (Exception e){
            e.printStackTrace();
            Toast toast = Toast.makeText(DisconnectedVehicleDetailsActivity.this, "There was some problem to start application!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

    /**
     * The layout must contain a SupportMapFragment with id map. getMapAsync calls onMapReady on
     * this activity once the map is usable.
     */
    private void setMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Data is requested only from here, so mMap is already set whenever callInterface and the
     * marker code run.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        setUpMap();
    }
    /**
     * Reads the user id and admin flag from shared preferences, each an empty string when absent.
     * When a connection exists, it requests positions for tripid with status "1". Offline, it only
     * shows a toast and the map stays empty.
     */
    private void setUpMap() {
        MySharedPreferences preferences = MySharedPreferences.getInstance(DisconnectedVehicleDetailsActivity.this, "Ballari");
        String isuser = preferences.getString("USERID", "");
        System.out.println("isuidd : " + isuser);
        String isAdmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari").getString("IsAdmin", "");
        System.out.println("isadmin : " + isAdmin);
        if (mMap != null) {
            boolean hasNet = InternetReachability.hasConnection(this);
            if (hasNet) {
                GetBusTripDetail getBusTripDetail = new GetBusTripDetail(this);
                getBusTripDetail.executeNearByLocation(isuser, isAdmin, "1", tripid, callInterface);
            } else {
                Toast.makeText(this, "No internet connectivity detected. Please reconnect and try again.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Nearby trip list callback
     */
    private GetBusTripDetail.NearByTripListioner callInterface = new GetBusTripDetail.NearByTripListioner() {
        @Override
        public void onLoadNearByList(ArrayList<RunningTripList> runningTripLists) {
            System.out.println("closeList : "+runningTripLists.size());
            mrunningTripLists = runningTripLists;
            System.out.println("showsize : "+mrunningTripLists.size());

            showList();
        }

        @Override
        public void onLoadFail() {
            Toast.makeText(DisconnectedVehicleDetailsActivity.this, "Problem occured please try again later.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTripNotFound() {
            Toast.makeText(DisconnectedVehicleDetailsActivity.this, "Trip not found", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * Centres the camera at zoom 10 on the first item only. A coordinate that fails to parse stays
     * 0.0, so a latitude of "15.1" with an unparsable longitude centres on (15.1, 0). The outer
     * catch swallows any failure in the camera move or the marker drawing.
     */
    private void showList() {
        try{
            if (mrunningTripLists != null && !mrunningTripLists.isEmpty()) {
                double lati1 = 0.0, longi1 = 0.0;
                try {
                    lati1 = Double.parseDouble(mrunningTripLists.get(0).getLattitude());
                    System.out.println("lattitude : "+lati1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    longi1 = Double.parseDouble(mrunningTripLists.get(0).getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lati1, longi1), 10));

                addNearByLocation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Removes the previous markers, then adds one marker per item whose coordinates parse. Each
     * marker uses the vehicle number as its title and a "&&"-joined snippet. It then adds one
     * extra marker from options1 tagged with an empty RunningTripList, and installs the custom
     * info window and a click handler that offsets the camera.
     */
    private void addNearByLocation() {
        if (markersToClear.size() > 0) {
            for (Marker marker : markersToClear)
                marker.remove();
            markersToClear.clear();
        }

        if (mrunningTripLists != null) {
            if (mrunningTripLists.size() != 0) {
                for (int i = 0; i < mrunningTripLists.size(); i++) {

                    try {
                        // If either value fails to parse, the catch skips this item's marker; a
                        // latitude parsed before a failed longitude stays in lati.
                        lati = Double.parseDouble(mrunningTripLists.get(i).getLattitude());
                        longi = Double.parseDouble(mrunningTripLists.get(i).getLongitude());
                        System.out.println("showlati : "+lati+"showlongi : "+longi);

                        // Buyer and mineral type are read from this item, like the rest of its
                        // snippet.
                        String strbuyer = mrunningTripLists.get(i).getBuyer();
                        // A null, empty or "NA" buyer is shown as "NA". The else branch reassigns
                        // the value the getter already returned. Mineral type is handled the same
                        // way below.
                        if (TextUtils.equals(strbuyer, "NA") || TextUtils.isEmpty(strbuyer)) {
                            strbuyer = "NA";
                        }else{
                            strbuyer = mrunningTripLists.get(i).getBuyer();
                        }

                        String strminerType = mrunningTripLists.get(i).getMineraltype();
                        if (TextUtils.equals(strminerType, "NA") || TextUtils.isEmpty(strminerType)) {
                            strminerType = "NA";
                        }else{
                            strminerType = mrunningTripLists.get(i).getMineraltype();
                        }

                        MarkerOptions options = new MarkerOptions().position(new LatLng(lati, longi))
                                .title(mrunningTripLists.get(i).getVehicleno());
                        // Snippet fields are joined with "&&" for the custom info window
                        options1 = options.snippet(mrunningTripLists.get(i).getTripcode() + "&&" +
                                mrunningTripLists.get(i).getServicename() + "&&" +
                                mrunningTripLists.get(i).getKmhr() +  "&&" +
                                mrunningTripLists.get(i).getTripstatus() + "&&" +
                                mrunningTripLists.get(i).getLessee() + "&&" +
                                strbuyer + "&&" +
                                strminerType + "&&" +
                                mrunningTripLists.get(i).getVolume() + "&&" +
                                mrunningTripLists.get(i).getLastlocationname()  + "&&" +
                                (TextUtils.isEmpty(mrunningTripLists.get(i).getReceived_date().replace("T", ",")) ? "" : mrunningTripLists.get(i).getReceived_date().replace("T", ",")) + "&&" +

                                mrunningTripLists.get(i).getDrivername() + "&&" +
                                mrunningTripLists.get(i).getContactNo() +  "&&" +
                                (TextUtils.isEmpty(mrunningTripLists.get(i).getActual_tripstarttime().replace("T", ",")) ? "" : mrunningTripLists.get(i).getActual_tripstarttime().replace("T", ",")) + "&&" +
                                (TextUtils.isEmpty(mrunningTripLists.get(i).getSch_tripendtime().replace("T", ",")) ? "" : mrunningTripLists.get(i).getSch_tripendtime().replace("T", ",")))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                        // Each marker is tracked so the next call can remove it.
                        Marker marker = mMap.addMarker(options1);
                        markersToClear.add(marker);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // This empty bean becomes the tag of the extra marker added below.
        RunningTripList runningTripList = new RunningTripList();

        CustomInfoWindowGoogleMap customInfoWindowGoogleMap = new CustomInfoWindowGoogleMap(DisconnectedVehicleDetailsActivity.this);
        // The info window adapter is replaced with a new instance on every call.
        mMap.setInfoWindowAdapter(customInfoWindowGoogleMap);

        // Adds a second marker from the last built options, at the same position as the last drawn
        // item's marker.
        Marker mMarker = mMap.addMarker(options1);

        mMarker.setTag(runningTripList);
        markersToClear.add(mMarker);

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Converts the marker position to screen pixels, shifts it by the map_dx/map_dy
                // dimensions, converts it back and animates the camera there. If map_dy were -100
                // px, the new centre would sit 100 px above the marker, leaving the marker lower
                // on screen. Returning true skips the map's default handling, so showInfoWindow
                // here is what opens the window.
                final int offsetX = getResources().getDimensionPixelSize(R.dimen.map_dx);
                final int offsetY = getResources().getDimensionPixelSize(R.dimen.map_dy);
                Projection projection = mMap.getProjection();
                Point point = projection.toScreenLocation(marker.getPosition());
                point.offset(offsetX, offsetY);
                LatLng newLatLng = projection.fromScreenLocation(point);
                mMap.animateCamera(CameraUpdateFactory.newLatLng(newLatLng));
                marker.showInfoWindow();

                return true;
            }
        });

    }

    /**
     * Reparses a timestamp in the "yyyy-MM-dd'T'HH:mm:ss" form into "dd-MM-yyyy,HH:mm:ss". For
     * example, a time part of 08:30:00 keeps its value, and the day and year swap ends.
     */
    private String convertTime(String dateTime) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
        Date date = null;
        try {
            date = inFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outFormat.format(date);
    }

    /**
     * Returns false, which would let the map's default behaviour run. The map is never given this
     * activity as its listener, though; addNearByLocation registers a separate anonymous one.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


}
