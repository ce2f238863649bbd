/*
 * Robolectric tests of two vehicle lists started directly for user "1" with admin flag "1":
 * expired documents and completed trips. Rows are read through waitForRows, column and tapRow from
 * TripListsTest. The first test searches the list and opens a vehicle's details; the second checks
 * the columns of closed trips.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static com.dradaria.bellari.TripListsTest.column;
import static com.dradaria.bellari.TripListsTest.tapRow;
import static com.dradaria.bellari.TripListsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dradaria.bellari.activity.DocumentExpireActivity;
import com.dradaria.bellari.activity.VehicleCompletedTripsActivity;
import com.dradaria.bellari.activity.VehicleDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VehiclesTest {

    @Test
    public void expiredDocumentsListSearchesByVehicleNoAndOpensTheVehiclesDocuments() {
        storeUser("1", "1");
        Activity list = start(DocumentExpireActivity.class);
        int rows = R.id.recycler_view_Document_expire;
        // waitForRows gives the txtVehicleNo column once rows have appeared.
        assertEquals(List.of("KA34B5678"), waitForRows(list, rows, R.id.txtVehicleNo));
        assertEquals(List.of("Manjunath H"), column(list, rows, R.id.txtModelNo));
        assertTrue(list.findViewById(R.id.veicleNoETxt).isEnabled());

        type(list, R.id.veicleNoETxt, "D34");
        // "D34" matches no vehicle number here, so the list empties.
        waitFor("no row for D34", () -> column(list, rows, R.id.txtVehicleNo).isEmpty());
        type(list, R.id.veicleNoETxt, "");
        waitFor("every row again", () -> column(list, rows, R.id.txtVehicleNo).equals(List.of("KA34B5678")));
        type(list, R.id.veicleNoETxt, "b56");
        // Lowercase input still matches, as on the main vehicle list.
        waitFor("the row of KA34B5678", () -> column(list, rows, R.id.txtVehicleNo).equals(List.of("KA34B5678")));
        tapRow(list, rows, "KA34B5678");
        Activity vehicle = next(list);

        assertEquals(VehicleDetailsActivity.class, vehicle.getClass());
        waitForText(vehicle, "31-03-2025");
        assertEquals("KA34B5678", text(vehicle, R.id.vehicleRegNo));
        assertEquals("01-04-2024", text(vehicle, R.id.insuranceFormDate));
        assertEquals("31-03-2025", text(vehicle, R.id.insuranceToDate));
        assertEquals("09-08-2034", text(vehicle, R.id.rcToDate));
    }

    @Test
    public void completedTripsListsEachVehiclesClosedTripsWithTheirTimes() {
        storeUser("1", "1");
        Activity list = start(VehicleCompletedTripsActivity.class);
        int rows = R.id.recycler_view_running_trip;

        // The expected order is the list's display order, not sorted by trip code.
        assertEquals(List.of("TS1002", "TS1008", "TS1007"), waitForRows(list, rows, R.id.txttripcode));
        assertEquals(List.of("KA34A1234", "KA34B5678", "KA37E7890"), column(list, rows, R.id.txtVehicleNo));
        assertEquals(List.of("Closed", "Closed", "Closed"), column(list, rows, R.id.txtStatus));
        // Times of the first row, TS1002, which started on 16 December 2026 like the date-filter
        // test expects.
        assertEquals("2026-12-16 07:05:00", column(list, rows, R.id.tripstarttime).get(0));
        assertEquals("2026-12-16 12:30:00", column(list, rows, R.id.tripendtime).get(0));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
