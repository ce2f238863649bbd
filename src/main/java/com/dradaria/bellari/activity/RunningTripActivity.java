/*
 * Shows a running trip as markers on a Google map. onCreate reads the "tripInfo" extra into
 * vehicleid, wires the back and map-type buttons, and asks for the map asynchronously. onMapReady
 * then reads the user id and admin flag from the "Ballari" preferences and, when online, requests
 * trips from RunningTripsApi. The listener stores the returned list in mrunningTripLists and calls
 * showList, which centers on the first trip; addNearByLocation then swaps the old markers for one
 * marker per trip, packing the trip fields into the snippet. The fields lati and longi keep the
 * last parsed position, and the map-type popup recenters on it.
 */
package com.dradaria.bellari.activity;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.R;
import com.dradaria.bellari.api.RunningTripsApi;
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

public class RunningTripActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    Marker marker;
    protected String mLastUpdateTime;
    private LatLng ltlng;
    /**
     * Null until onMapReady runs, so any code reached before the map is ready must check it, as
     * the popup listener does.
     */
    private GoogleMap mMap;
    ImageView img_back,img_menu;
    ArrayList<RunningTripList> mrunningTripLists;
    ArrayList<RunningTripList> runningTripListArrayList=new ArrayList<>();
    MarkerOptions options1;
    /**
     * Overwritten for every trip in addNearByLocation, so they end up holding the last parsed
     * position; until a list arrives both are 0.0 and the popup recenters at (0.0, 0.0).
     */
    double lati,longi;

    /**
     * Labels for showMapTypeSelectorDialog, where a label's position is the item index handled by
     * its switch.
     */
    private static final CharSequence[] MAP_TYPE_ITEMS =
            {"Road Map", "Hybrid", "Satellite", "Terrain"};
    /**
     * Null when the intent carries no extras; it is passed unchanged to
     * RunningTripsApi.executeNearByLocation.
     */
    String vehicleid;
    RunningTripList trips;
    TextView txtVehicleNo,txtServiceName,txtKmHr,txtStatus,txtmineralType,
            txtBuyer,txtDriverName,txtLastUpdateAt,txtMineralName,txtLastLocation,
            txtVolume,txtLesseeName,txtContactNo,txtTripStart,txtExpectedTripEnd;

    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_trip);
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            vehicleid = extras.getString("tripInfo");
            System.out.println("showtripId : "+vehicleid);
        }
        // Any failure while binding views or finding the map fragment shows a toast and closes the
        // activity instead of crashing it.
        try {

            mLastUpdateTime = "";
            utils = Utils.getInstance();
            img_back=findViewById(R.id.img_back);
            img_menu=findViewById(R.id.img_menu);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Only starts the map load; the trip request waits for onMapReady.
            setMap();

        }catch(Exception e){
            e.printStackTrace();
            Toast toast = Toast.makeText(this, "There was some problem to start application!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            finish();
        }

        //popup menu for setting map type
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(RunningTripActivity.this, img_menu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.map_type, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Until the map is ready there is nothing to change.
                        if (mMap == null) {
                            return false;
                        }
                        // Each option sets the map type and traffic layer and then recenters on
                        // the last marker position at zoom 10.
                        switch (item.getItemId()) {
                            case R.id.normal_menu:
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mMap.setTrafficEnabled(false);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati,longi),10.0f));
                                return true;
                            case R.id.satellite_menu:
                                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                mMap.setTrafficEnabled(false);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati,longi),10.0f));
                                return true;
                            case R.id.traffic_menu:
                                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                mMap.setTrafficEnabled(true);
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati,longi),10.0f));
                                return true;
                                
                            default:
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();

            }
        });
    }

    private void setMap() {
        // Depends on R.id.map in the layout being a SupportMapFragment; if it is missing, the call
        // below throws and the try block in onCreate closes the activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before setUpMap, because setUpMap sends no request while mMap is null.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.getUiSettings().setMapToolbarEnabled(false);
        setUpMap();

    }

    private void setUpMap() {
        // Both reads use the same "Ballari" preferences file, and a missing key gives "".
        MySharedPreferences preferences =MySharedPreferences.getInstance(this, "Ballari");
        String isuid=preferences.getString("USERID","");
        System.out.println("isuidd : "+isuid);

        MySharedPreferences preAdmin = MySharedPreferences.getInstance(getApplicationContext(), "Ballari");
        String isAdmin = preAdmin.getString("IsAdmin", "");
        System.out.println("isuidd : "+isAdmin);

        if (mMap != null) {
            // Without a connection only a toast is shown and nothing is retried, so the map stays
            // empty until the activity is opened again.
            if (InternetReachability.hasConnection(this)) {
                new RunningTripsApi(this).executeNearByLocation(isuid,isAdmin,vehicleid,callInterface);
            } else {
                Toast.makeText(this, "No internet connectivity detected. Please reconnect and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Receives the result of the trip request: a loaded list is drawn, a failure only shows a
     * toast, and a missing trip closes the activity.
     */
    private RunningTripsApi.NearByTripListioner callInterface = new RunningTripsApi.NearByTripListioner() {
        @Override
        public void onLoadNearByList(ArrayList<RunningTripList> mrunningTripLists) {
            System.out.println("showrunningList : " + mrunningTripLists.size());
            // Stored in the field because showList and addNearByLocation read the field, not this
            // parameter.
            RunningTripActivity.this.mrunningTripLists = mrunningTripLists;
            System.out.println("showsize : " + RunningTripActivity.this.mrunningTripLists.size());
            showList();
        }

        @Override
        public void onLoadFail() {
            Toast.makeText(RunningTripActivity.this, "Problem occured please try again later.",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTripNotFound() {
            Toast.makeText(RunningTripActivity.this, "Trip not found",Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private void showList(){
        try{
            // An empty or null list returns early, which leaves any markers already on the map
            // untouched.
            if(mrunningTripLists==null || mrunningTripLists.isEmpty()){
                return;
            }
            // A coordinate that fails to parse stays 0.0, so a bad latitude with a valid longitude
            // centers the camera on the equator at that longitude.
            double lattitude=0.0;
            double longitude=0.0;
            try{
                lattitude= Double.parseDouble(mrunningTripLists.get(0).getLattitude());
                System.out.println("lattitude : "+lattitude);
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                longitude= Double.parseDouble(mrunningTripLists.get(0).getLongitude());
            }catch(Exception e){
                e.printStackTrace();
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lattitude,longitude),10.0f));
            addNearByLocation();
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Every marker added by addNearByLocation goes here, so the next call can remove them all and
     * a reload replaces the markers instead of adding to them.
     */
    ArrayList<Marker> markersToClear=new ArrayList<>();
    private void addNearByLocation() {
        //clear previous markers
        if(markersToClear.size() > 0){
            for(Marker marker: markersToClear){
                marker.remove();
            }
            markersToClear.clear();
        }

        if(mrunningTripLists==null || mrunningTripLists.size() == 0){
        }else{

            for (int i = 0; i < mrunningTripLists.size(); i++) {
                // A failure on one trip, such as an unparseable coordinate or a null field, is
                // caught, so that trip gets no marker and the loop goes on with the rest.
                try{try {
                    lati= Double.parseDouble(mrunningTripLists.get(i).getLattitude());
                    longi= Double.parseDouble(mrunningTripLists.get(i).getLongitude());
                    System.out.println("showlati : "+lati +  "showlongi : "+longi);

                    String type="NA",
                            buyer= "NA";
                    // A null, empty or "NA" buyer becomes "NA"; the mineral type below gets the
                    // same rule.
                    if(TextUtils.equals(mrunningTripLists.get(i).getBuyer(),"NA")
                            || TextUtils.isEmpty(mrunningTripLists.get(i).getBuyer())){
                        buyer = "NA";
                    }
                    else{
                        buyer = mrunningTripLists.get(i).getBuyer();
                    }
                    if(TextUtils.equals(mrunningTripLists.get(i).getMineraltype(),"NA")
                            || TextUtils.isEmpty(mrunningTripLists.get(i).getMineraltype())){
                        type = "NA";
                    }
                    else{
                        type = mrunningTripLists.get(i).getMineraltype();
                    }

                    // The vehicle number becomes the marker title.
                    MarkerOptions options = new MarkerOptions().position(new LatLng(lati,longi))
                            .title(mrunningTripLists.get(i).getVehicleno());
                    // Builds a snippet of 14 fields joined by "&&": trip code, service name,
                    // km/hr, status, lessee, buyer, type, volume, last location, received date,
                    // driver, contact, actual start and scheduled end. Each date has "T" replaced
                    // by ",", so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd,HH:mm:ss. A null date
                    // throws inside the try, so that trip gets no marker.
                    options1 = options.snippet((mrunningTripLists.get(i).getTripcode()) + "&&" + mrunningTripLists.get(i).getServicename() + "&&"
                            + mrunningTripLists.get(i).getKmhr() + "&&" + mrunningTripLists.get(i).getTripstatus() + "&&"  + mrunningTripLists.get(i).getLessee()
                            + "&&" + buyer + "&&" + type
                            + "&&" + mrunningTripLists.get(i).getVolume() + "&&" + mrunningTripLists.get(i).getLastlocationname()+"&&"
                            + (TextUtils.isEmpty((mrunningTripLists.get(i).getReceived_date()).replace("T", ",")) ? "" :
                            (mrunningTripLists.get(i).getReceived_date()).replace("T", ","))
                             +"&&"+ (mrunningTripLists.get(i).getDrivername()) +"&&"+ (mrunningTripLists.get(i).getContactNo())+"&&"+(TextUtils.isEmpty((mrunningTripLists.get(i).getActual_tripstarttime()).replace("T", ",")) ? "": (mrunningTripLists.get(i).getActual_tripstarttime()).replace("T", ",")) +"&&"+  (TextUtils.isEmpty((mrunningTripLists.get(i).getSch_tripendtime()).replace("T", ",")) ? "" :
                            (mrunningTripLists.get(i).getSch_tripendtime()).replace("T", ",")));

                    options1.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
                    // Tracked right away so that the next reload removes it.
                    Marker new_marker = mMap.addMarker(options1);
                    markersToClear.add(new_marker);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                }catch(Exception e){
                e.printStackTrace();
            }

            }


        }
        // After the loop, options1 still holds the options of the last trip that was built. They
        // are added once more as a separate marker, tagged with a new empty RunningTripList and
        // tracked for removal like the others.
        RunningTripList trips=new RunningTripList();
        CustomInfoWindowGoogleMap adapter = new CustomInfoWindowGoogleMap(this);
        // Set again on every reload, each time as a new adapter instance.
        mMap.setInfoWindowAdapter(adapter);
        Marker lastMarker = mMap.addMarker(options1);
        lastMarker.setTag(trips);
        markersToClear.add(lastMarker);

        // Set on every reload and replaces the activity's own onMarkerClick. Returning true stops
        // the map's default click handling, so this code moves the camera and opens the info
        // window itself.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // move the camera by a fixed offset from the marker so the info window fits on screen
                int dx = getResources().getDimensionPixelSize(R.dimen.map_dx);
                int dy= getResources().getDimensionPixelSize(R.dimen.map_dy);
                Projection proj = mMap.getProjection();
                Point markerPoint = proj.toScreenLocation(marker.getPosition());

                // Example: with map_dx at 0 px and map_dy at -150 px, a marker at screen point
                // (500, 800) gives (500, 650), so the new center lies 150 px above the marker and
                // the marker ends up lower on the screen.
                Point mapPoint = new Point(markerPoint.x + dx, markerPoint.y + dy);

                // Converted with the projection taken before the animation, so the offset matches
                // the view the user sees when tapping.
                LatLng newCenter  = proj.fromScreenLocation(mapPoint);

                mMap.animateCamera(CameraUpdateFactory.newLatLng(newCenter));
                marker.showInfoWindow();
                return true;
            }
        });


    }

    /**
     * Reads a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss and rewrites it day first with a
     * comma, as dd-MM-yyyy,HH:mm:ss, using the default locale and time zone for both formats.
     */
    private String convertTime(String dateTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");

        Date date = null;
        try {
            date = sdf1.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf2.format(date);
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Opens a single-choice dialog of map types with the current type preselected; mMap must
     * already be set.
     */
    private void showMapTypeSelectorDialog() {
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Map Type");

            // The map type constants start at 1, so MAP_TYPE_NORMAL (1) checks item 0.
            int curMapTypeIndex = mMap.getMapType() - 1;
            builder.setSingleChoiceItems(MAP_TYPE_ITEMS, curMapTypeIndex,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {

                            // Items 0 to 3 set the type directly; any other index falls back to
                            // the normal map.
                            switch (item) {

                                case 0:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    break;
                                case 1:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                    break;
                                case 2:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                                    break;
                                case 3:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                    break;
                                default:
                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            }

                            // Dismissed inside the listener, so one tap both applies the choice
                            // and closes the dialog.
                            dialog.dismiss();
                        }
                    }
            );

            AlertDialog dialog = builder.create();
            // A touch outside the dialog closes it and leaves the map type unchanged.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        }

    }


}
