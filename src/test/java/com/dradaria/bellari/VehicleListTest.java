/*
 * Robolectric tests of the vehicle list that HomeSlider shows under the drawer's "Vehicles" entry,
 * and of the VehicleRegistractionForm opened from its add button. openVehicles stores a user,
 * starts HomeSlider, opens the list and waits for rows, setting the home field the helpers read.
 * rows walks the laid-out children of recycler_view_vehicle_list, and vehicleNos and row read
 * their txtVehicleNo texts. The tests cover text colour, search filtering, opening details, and
 * form validation in field order.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradaria.bellari.activity.HomeSlider;
import com.dradaria.bellari.activity.VehicleDetailsActivity;
import com.dradaria.bellari.activity.VehicleRegistractionForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VehicleListTest {
    private HomeSlider home;

    @Test
    public void listMarksExpiredVehiclesAndARowOpensItsDocuments() {
        openVehicles("2", "0");
        // A List, so unlike the trip tests the display order is checked too.
        assertEquals(List.of("KA34A1234", "KA34B5678", "KA35C9012"), vehicleNos());
        // KA34B5678 is the vehicle listed on the expired-documents screen in VehiclesTest; its row
        // text uses light_red, while the others keep dark_blue.
        assertEquals(ContextCompat.getColor(home, R.color.light_red), row("KA34B5678").getCurrentTextColor());
        assertEquals(ContextCompat.getColor(home, R.color.dark_blue), row("KA34A1234").getCurrentTextColor());
        ((View) row("KA34B5678").getParent()).performClick();
        idle();
        Activity details = next(home);
        assertEquals(VehicleDetailsActivity.class, details.getClass());
        // The insurance end date appears only after the details load.
        waitForText(details, "31-03-2025");
    }

    @Test
    public void searchKeepsOnlyMatchingVehiclesAndAnEmptySearchShowsAllAgain() {
        openVehicles("2", "0");
        // Lowercase "b56" still finds KA34B5678, so the search ignores case.
        type(home, R.id.veicleNoETxt, "b56");
        waitFor("the search result", () -> List.of("KA34B5678").equals(vehicleNos()));
        type(home, R.id.veicleNoETxt, "");
        waitFor("every vehicle again", () -> List.of("KA34A1234", "KA34B5678", "KA35C9012").equals(vehicleNos()));
    }

    @Test
    public void vehicleSavedThroughTheFormShowsAfterReopeningVehicles() {
        // A random suffix from 100000 to 999999 gives a new number each run, e.g. nextInt 23 gives
        // TST100023. This avoids "already registered" on a repeat run.
        String regNo = "TST" + (100000 + new Random().nextInt(900000));
        openVehicles("3", "0");
        click(home, R.id.fab_add_reg);
        Activity form = next(home);
        assertEquals(VehicleRegistractionForm.class, form.getClass());
        fill(form, regNo, "Tata Signa 4825", "Tipper", "Hampi Minerals");
        click(form, R.id.submitBtn);
        waitForToast("Vehicle registered successfully.");
        // Saving finishes the form, which returns to home.
        assertTrue(form.isFinishing());

        // Opening the drawer entry again reloads the list, which should now hold the new vehicle.
        HomeDrawer.open(home, "Vehicles");
        waitFor("the vehicle list", () -> !vehicleNos().isEmpty());
        type(home, R.id.veicleNoETxt, regNo);
        waitFor(regNo + " in the list", () -> List.of(regNo).equals(vehicleNos()));
    }

    @Test
    public void formNamesTheFirstEmptyFieldAndRefusesAKnownRegNo() {
        storeUser("3", "0");
        VehicleRegistractionForm form = start(VehicleRegistractionForm.class);
        // Each step fills one more field, so the toast names the first empty one. The last step
        // fills all four, but its reg no is expected to exist already.
        String[][] steps = {
                {"", "", "", "", "Please enter vehicle reg no."},
                {"KA34D3456", "", "", "", "Please enter model no."},
                {"KA34D3456", "Tata Prima 3118", "", "", "Please enter vehicle type."},
                {"KA34D3456", "Tata Prima 3118", "Truck", "", "Please enter owner name."},
                {"KA34D3456", "Tata Prima 3118", "Truck", "Basavaraj P", "Vehicle already registered."}};
        for (String[] step : steps) {
            // fill sets all four fields every time, so text from the previous step never carries
            // over.
            fill(form, step[0], step[1], step[2], step[3]);
            click(form, R.id.submitBtn);
            waitForToast(step[4]);
        }
    }

    private void openVehicles(String userId, String isAdmin) {
        storeUser(userId, isAdmin);
        home = start(HomeSlider.class);
        HomeDrawer.open(home, "Vehicles");
        waitFor("the vehicle list", () -> !vehicleNos().isEmpty());
    }

    private static void fill(Activity form, String regNo, String model, String type, String owner) {
        type(form, R.id.vehicleRegNoEtxt, regNo);
        type(form, R.id.modelNoEtxt, model);
        type(form, R.id.vehicleTypeEtxt, type);
        type(form, R.id.ownerNameEtxt, owner);
    }

    private List<TextView> rows() {
        List<TextView> rows = new ArrayList<>();
        ViewGroup list = home.findViewById(R.id.recycler_view_vehicle_list);
        // Gives an empty list while the list is missing or hidden, which waitFor conditions rely
        // on.
        if (list != null && list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only laid-out children are read, hence the tall screen qualifier.
                rows.add(list.getChildAt(i).findViewById(R.id.txtVehicleNo));
            }
        }
        return rows;
    }

    private List<String> vehicleNos() {
        List<String> nos = new ArrayList<>();
        rows().forEach(row -> nos.add(row.getText().toString()));
        return nos;
    }

    private TextView row(String vehicleNo) {
        // When no row shows vehicleNo, the AssertionError lists the numbers that are shown.
        return rows().stream().filter(r -> r.getText().toString().equals(vehicleNo)).findFirst()
                .orElseThrow(() -> new AssertionError("no row " + vehicleNo + " in " + vehicleNos()));
    }
}
