/*
 * Tests the map screens and provides the helpers the trip list tests use to read them. A map
 * screen is opened with the id in its tripid extra. Its markers are the direct ImageView children
 * of the map fragment's view, and tapping one fills an info window whose text fields are read from
 * that same view. The tests check one info window's fields, the map type menu once the GoogleMap
 * is ready, that the menu does nothing before then, and that each marker carries its own trip's
 * values.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradaria.bellari.activity.ClosedTripDetailsActivity;
import com.dradaria.bellari.activity.DashboardRunningTripDetailsActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleDetailsActivity;
import com.dradaria.bellari.activity.RunningTripActivity;
import com.dradaria.bellari.activity.VehicleRegisterAllTripDetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

    @Test
    public void tappingAMarkerShowsItsTripInTheInfoWindow() {
        storeUser("1", "1");
        Activity map = openMap(DashboardRunningTripDetailsActivity.class, "4");
        // The marker's content description carries the vehicle number.
        View marker = waitForMarkers(map).get(0);
        assertEquals("KA34D3456", marker.getContentDescription());

        // Clicking the marker view fills the info window; idle lets posted updates run before the
        // fields are read.
        marker.performClick();
        idle();

        assertEquals("KA34D3456", field(map, R.id.txtVehicleNo));
        assertEquals("TS1006", field(map, R.id.txttripcode));
        // Speed is shown with the km/hr suffix appended.
        assertEquals("55 km/hr", field(map, R.id.txtKmHr));
        assertEquals("JSW Steel, Toranagallu", field(map, R.id.txtBuyer));
        assertEquals("Iron ore lumps", field(map, R.id.txtMineralName));
        assertEquals("Girish K", field(map, R.id.txtDriverName));
        assertEquals("9900011104", field(map, R.id.txtContactNo));
        // Expected trip end joins date and time with a comma, not a space.
        assertEquals("2026-12-17,13:00:00", field(map, R.id.txtExpectedTripEnd));
    }

    @Test
    public void mapTypeMenuSwitchesSatelliteTrafficAndNormal() {
        storeUser("1", "1");
        Activity screen = openMap(DisconnectedVehicleDetailsActivity.class, "2");
        waitForMarkers(screen);
        // The map is fetched after markers have appeared, so getMapAsync has a ready map to hand
        // back.
        GoogleMap map = googleMap(screen);

        // Satellite sets the hybrid type rather than MAP_TYPE_SATELLITE; traffic goes back to the
        // normal type with the traffic layer on; normal turns the layer off again.
        chooseMapType(screen, R.id.satellite_menu);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

        chooseMapType(screen, R.id.traffic_menu);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertTrue(map.isTrafficEnabled());

        chooseMapType(screen, R.id.normal_menu);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void mapTypeMenuBeforeTheMapIsReadyChangesNothing() {
        storeUser("1", "1");
        for (Class<? extends Activity> screen : List.of(RunningTripActivity.class, DashboardRunningTripDetailsActivity.class,
                ClosedTripDetailsActivity.class, DisconnectedVehicleDetailsActivity.class, VehicleRegisterAllTripDetailsActivity.class)) {
            // Only create runs, so the screen is never started or resumed, and its map is taken as
            // not yet ready.
            Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).create().get();
            activity.findViewById(R.id.img_menu).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // onMenuItemClick must return false, meaning the item was not handled; the screen name
            // is the assertion message, so a failure names which of the five screens handled it.
            assertFalse(screen.getSimpleName(), shadowOf(menu).getOnMenuItemClickListener()
                    .onMenuItemClick(menu.getMenu().findItem(R.id.satellite_menu)));
        }
    }

    @Test
    public void eachMarkerShowsItsOwnTripsBuyerAndMineral() {
        storeUser("1", "1");
        Activity map = openMap(VehicleRegisterAllTripDetailsActivity.class, "1");

        // Each value is buyer, then mineral, joined by a newline and keyed by trip code.
        Map<String, String> shown = tripsOnMarkers(map, R.id.txtBuyer, R.id.txtMineralName);

        assertEquals("JSW Steel, Toranagallu\nIron ore fines", shown.get("TS1001"));
        assertEquals("Kalyani Steels, Hosapete\nIron ore lumps", shown.get("TS1002"));
    }

    /**
     * The id given here goes into the extra named tripid.
     */
    static Activity openMap(Class<? extends Activity> screen, String vehicleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("tripid", vehicleId);
        return start(screen, intent);
    }

    static ViewGroup mapSurface(Activity screen) {
        // The markers and the info window live in the view of the fragment with id map; the cast
        // needs the screen to be a FragmentActivity.
        return (ViewGroup) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    static List<View> markers(Activity screen) {
        ViewGroup surface = mapSurface(screen);
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < surface.getChildCount(); i++) {
            // Only direct ImageView children count as markers; nested views are not searched.
            if (surface.getChildAt(i) instanceof ImageView) {
                markers.add(surface.getChildAt(i));
            }
        }
        return markers;
    }

    static List<View> waitForMarkers(Activity screen) {
        waitFor("markers on " + screen.getClass().getSimpleName(), () -> !markers(screen).isEmpty());
        return markers(screen);
    }

    /** Taps every marker; the trip code of each info window mapped to the given fields of it. */
    static Map<String, String> tripsOnMarkers(Activity screen, int... fieldIds) {
        // A TreeMap keeps the trip codes sorted. If two markers show the same code, the later
        // one's values replace the earlier ones.
        Map<String, String> trips = new TreeMap<>();
        for (View marker : waitForMarkers(screen)) {
            marker.performClick();
            idle();
            List<String> values = new ArrayList<>();
            // With no fieldIds, each value is the empty string, because joining an empty list
            // gives ""; the trip list tests rely on this when they use only the keys.
            for (int id : fieldIds) {
                values.add(field(screen, id));
            }
            trips.put(field(screen, R.id.txttripcode), String.join("\n", values));
        }
        return trips;
    }

    static String field(Activity screen, int id) {
        // Searches the whole map surface, so it reads the info window of the marker tapped last.
        return ((TextView) mapSurface(screen).findViewById(id)).getText().toString();
    }

    private static GoogleMap googleMap(Activity screen) {
        // A one-element array lets the lambda store the map, since a lambda can capture only
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        // idle runs the callback if it was posted; if the map is not ready by then, the result is
        // null.
        idle();
        return map[0];
    }

    private static void chooseMapType(Activity screen, int itemId) {
        // click opens the popup, the listener is then called directly with the item as a user's
        // choice would be, and idle runs whatever that choice posts.
        click(screen, R.id.img_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }
}
