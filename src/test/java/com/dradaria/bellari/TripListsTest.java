/*
 * Walks each trip list screen against the data returned for the stored user. It waits for rows,
 * reads one field from every row, taps the row that holds a given text, and checks which trips the
 * opened map screen shows on its markers. User 1 as admin is used for running and closed trips,
 * and user 2 as non-admin for disconnected and registered vehicles. The h2000dp height lets the
 * RecyclerView lay out every row at once, because column and tapRow see only attached child views.
 * The helpers are static so other tests can reuse them.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static com.dradaria.bellari.TripMapTest.openMap;
import static com.dradaria.bellari.TripMapTest.tripsOnMarkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.bellari.activity.ClosedTripDetailsActivity;
import com.dradaria.bellari.activity.ClosedTripsActivity;
import com.dradaria.bellari.activity.DashboardRunningTripDetailsActivity;
import com.dradaria.bellari.activity.DashboardRunnningTripActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleDetailsActivity;
import com.dradaria.bellari.activity.VehicleRegisterAllTripDetailsActivity;
import com.dradaria.bellari.activity.VehicleRegisteredActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TripListsTest {

    @Test
    public void runningTripsListOpensTheVehiclesRunningTripOnTheMap() {
        storeUser("1", "1");
        Activity list = start(DashboardRunnningTripActivity.class);
        assertEquals(List.of("TS1001", "TS1006"), waitForRows(list, R.id.recycler_view_running_trip, R.id.txttripcode));
        assertEquals(List.of("Running", "Running"), column(list, R.id.recycler_view_running_trip, R.id.txtStatus));

        // The row is found by vehicle number, and the map it opens must show that vehicle's
        // running trip, TS1006, and no other.
        tapRow(list, R.id.recycler_view_running_trip, "KA34D3456");
        Activity map = next(list);

        assertEquals(DashboardRunningTripDetailsActivity.class, map.getClass());
        assertEquals(Set.of("TS1006"), tripsOnMarkers(map).keySet());
    }

    @Test
    public void closedTripsListOpensTheVehiclesClosedTripOnTheMap() {
        storeUser("1", "1");
        Activity list = start(ClosedTripsActivity.class);
        assertEquals(List.of("TS1002", "TS1007", "TS1008"), waitForRows(list, R.id.recycler_view_closed_trip, R.id.txttripcode));

        // Three closed trips come back for user 1; tapping the second vehicle's row opens only its
        // trip, TS1007.
        tapRow(list, R.id.recycler_view_closed_trip, "KA37E7890");
        Activity map = next(list);

        assertEquals(ClosedTripDetailsActivity.class, map.getClass());
        assertEquals(Set.of("TS1007"), tripsOnMarkers(map).keySet());
    }

    @Test
    public void disconnectedVehiclesListShowsLastUpdateAndOpensTheVehicleOnTheMap() {
        storeUser("2", "0");
        Activity list = start(DisconnectedVehicleActivity.class);
        assertEquals(List.of("KA34B5678"), waitForRows(list, R.id.recycler_view_disconnected_trip, R.id.txtVehicleNo));
        // The last-updated field keeps the ISO-style timestamp text with its T separator.
        assertEquals(List.of("2026-12-17T05:20:00"), column(list, R.id.recycler_view_disconnected_trip, R.id.tv_lastupdated));

        tapRow(list, R.id.recycler_view_disconnected_trip, "KA34B5678");
        Activity map = next(list);

        assertEquals(DisconnectedVehicleDetailsActivity.class, map.getClass());
        assertEquals(Set.of("TS1003"), tripsOnMarkers(map).keySet());
    }

    @Test
    public void registeredVehiclesTripsSearchByVehicleNoThenAllItsTripsOnTheMap() {
        storeUser("2", "0");
        Activity list = start(VehicleRegisteredActivity.class);
        assertEquals(List.of("TS1001", "TS1002", "TS1003", "TS1004", "TS1005", "TS1008"),
                waitForRows(list, R.id.recycler_view_vehicle_register, R.id.txttripcode));

        // The search text is lower case and only the tail of the number, yet it matches KA34B5678,
        // so the filter ignores case and matches a substring; two of the six trips belong to that
        // vehicle.
        type(list, R.id.veicleNoETxt, "b5678");
        // It waits instead of reading once, because the rows change only after the list has been
        // filtered and laid out again.
        waitFor("rows of KA34B5678 only", () -> column(list, R.id.recycler_view_vehicle_register, R.id.txtVehicleNo)
                .equals(List.of("KA34B5678", "KA34B5678")));
        // Clearing the text must bring back all six rows.
        type(list, R.id.veicleNoETxt, "");
        waitFor("every row again", () -> column(list, R.id.recycler_view_vehicle_register, R.id.txttripcode).size() == 6);
        // This map shows every trip of the tapped row's vehicle, so tapping TS1008 gives markers
        // for both TS1003 and TS1008.
        tapRow(list, R.id.recycler_view_vehicle_register, "TS1008");
        Activity map = next(list);

        assertEquals(VehicleRegisterAllTripDetailsActivity.class, map.getClass());
        assertEquals(Set.of("TS1003", "TS1008"), tripsOnMarkers(map).keySet());
    }

    @Test
    public void tripMapOfAVehicleWithoutATripOfThatStatusSaysTripNotFoundAndCloses() {
        storeUser("1", "1");
        // Vehicle 2 has no running trip for this user, so the screen toasts and finishes instead
        // of showing markers.
        Activity map = openMap(DashboardRunningTripDetailsActivity.class, "2");

        waitForToast("Trip not found");
        assertTrue(map.isFinishing());
    }

    /** A field of each row the list shows, in order. */
    static List<String> column(Activity screen, int listId, int fieldId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> values = new ArrayList<>();
        // A list that is not VISIBLE counts as empty, so waitForRows keeps waiting while it is
        // hidden.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children are only the laid-out rows, top to bottom; a row without fieldId gives
                // null here and a NullPointerException.
                values.add(((TextView) list.getChildAt(i).findViewById(fieldId)).getText().toString());
            }
        }
        return values;
    }

    /**
     * Waits until at least one row shows, then reads the column again, so the caller gets the rows
     * present at that moment.
     */
    static List<String> waitForRows(Activity screen, int listId, int fieldId) {
        waitFor("rows on " + screen.getClass().getSimpleName(), () -> !column(screen, listId, fieldId).isEmpty());
        return column(screen, listId, fieldId);
    }

    /**
     * Taps the first laid-out row whose visible texts contain the text. The click goes to
     * lnitemclick inside the row rather than to the row itself, and idle lets the started screen
     * be taken with next.
     */
    static void tapRow(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contains matches substrings, so a text such as TS100 would pick the first row it
            // appears in.
            if (texts(row).contains(text)) {
                row.findViewById(R.id.lnitemclick).performClick();
                idle();
                return;
            }
        }
        // No laid-out row matched, which fails the test.
        fail("no row with " + text);
    }
}
