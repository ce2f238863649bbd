/*
 * Robolectric tests of the trip schedule that HomeSlider shows after its drawer's "Trips" entry is
 * opened for a stored user id and admin flag. Each test first calls openTrips, which sets the
 * shared home field that every helper reads. Tests then drive the toolbar filter menu items, take
 * the dialog from ShadowDialog.getLatestDialog and compare the set of trip codes shown. tripCodes
 * reads the codes by regex from the texts under home_container, so each filter is judged by what
 * is on screen.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import com.dradaria.bellari.activity.HomeSlider;
import com.dradaria.bellari.activity.RunningTripActivity;

import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TripsScheduleTest {
    /**
     * The trips that user "2" without the admin flag sees before any filter. Tests compare them as
     * sets, so row order does not matter.
     */
    private static final Set<String> RAVIS_TRIPS = Set.of("TS1001", "TS1002", "TS1003", "TS1004", "TS1005", "TS1008");

    /**
     * Null until openTrips runs, so every test calls openTrips before using a helper.
     */
    private HomeSlider home;

    @Test
    public void scheduleListsTheUsersTripsAndARowOpensItOnTheMap() {
        openTrips("2", "0");
        assertEquals(RAVIS_TRIPS, tripCodes());
        clickRow("TS1001");
        // next(home) gives the activity that the row click started.
        Activity map = next(home);
        assertEquals(RunningTripActivity.class, map.getClass());
        waitFor("a marker for KA34A1234", () -> {
            ArrayList<View> markers = new ArrayList<>();
            map.getWindow().getDecorView().findViewsWithText(markers, "KA34A1234", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !markers.isEmpty();
        });
    }

    @Test
    public void transporterFilterShowsThatTransportersTripsAndRefusesLaterUnpickedText() {
        // User "1" with admin flag "1" starts from different trips than RAVIS_TRIPS.
        openTrips("1", "1");
        Dialog dialog = filter(R.id.action_filter_transporter);
        // Only a picked suggestion counts. Typing "Hampi" and completing with the first entry
        // gives "Hampi Minerals Logistics".
        pickSuggestion(dialog, R.id.autoTransporterName, "Hampi", "Hampi Minerals Logistics");
        dialog.findViewById(R.id.btn_submit).performClick();
        awaitTrips(Set.of("TS1006", "TS1007"));

        // The second dialog checks that text typed without picking a suggestion gets a toast and
        // leaves the earlier TS1006/TS1007 filter in place.
        dialog = filter(R.id.action_filter_transporter);
        ((AutoCompleteTextView) dialog.findViewById(R.id.autoTransporterName)).setText("Durga");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitForToast("Please enter valid Transporter name.");
        assertEquals(Set.of("TS1006", "TS1007"), tripCodes());
    }

    @Test
    public void vehicleNoFilterShowsThatVehiclesTripsAndRefusesLaterUnpickedText() {
        openTrips("2", "0");
        Dialog dialog = filter(R.id.action_filter_vehicle_no);
        pickSuggestion(dialog, R.id.autoVehicleNo, "KA35", "KA35C9012");
        dialog.findViewById(R.id.btn_submit).performClick();
        awaitTrips(Set.of("TS1004", "TS1005"));

        dialog = filter(R.id.action_filter_vehicle_no);
        ((AutoCompleteTextView) dialog.findViewById(R.id.autoVehicleNo)).setText("KA34A1234");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitForToast("Please enter valid vehicle no.");
        assertEquals(Set.of("TS1004", "TS1005"), tripCodes());
    }

    @Test
    public void tripStatusFilterShowsTripsOfTheTickedStatuses() {
        openTrips("2", "0");
        Dialog dialog = filter(R.id.action_filter_trip_status);
        ((CheckBox) dialog.findViewById(R.id.checkBox_Running)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBox_Closed)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Ticking Running and Closed shows these three of the six trips.
        awaitTrips(Set.of("TS1001", "TS1002", "TS1008"));
    }

    @Test
    public void dateFilterShowsTripsScheduledToStartThatDay() {
        openTrips("2", "0");
        DatePickerDialog picker = (DatePickerDialog) filter(R.id.action_filter_date);
        // DatePicker months start at 0, so 11 is December: the day picked is 16 December 2026.
        picker.updateDate(2026, 11, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTrips(Set.of("TS1002", "TS1005"));
    }

    @Test
    public void filterDialogsRejectMissingOrUnpickedInput() {
        // Each dialog is submitted in a refused state and then dismissed before the next filter is
        // opened.
        openTrips("2", "0");
        Dialog status = filter(R.id.action_filter_trip_status);
        status.findViewById(R.id.btn_submit).performClick();
        waitForToast("Please select trip status.");
        status.dismiss();

        Dialog vehicle = filter(R.id.action_filter_vehicle_no);
        vehicle.findViewById(R.id.btn_submit).performClick();
        waitForToast("Please enter vehicle no.");
        vehicle.dismiss();

        Dialog transporter = filter(R.id.action_filter_transporter);
        ((AutoCompleteTextView) transporter.findViewById(R.id.autoTransporterName)).setText("Durga");
        transporter.findViewById(R.id.btn_submit).performClick();
        waitForToast("Please enter valid Transporter name.");
        // None of the refused submits changed the list, so all six trips remain.
        assertEquals(RAVIS_TRIPS, tripCodes());
    }

    @Test
    public void suggestionLookupsShareTheAppsRequestQueue() {
        openTrips("2", "0");
        long before = volleyThreads();
        AutoCompleteTextView field = filter(R.id.action_filter_vehicle_no).findViewById(R.id.autoVehicleNo);
        for (String typed : List.of("K", "KA", "KA3")) {
            field.setText(typed);
            idle();
        }
        assertEquals(before, volleyThreads());
    }

    private static long volleyThreads() {
        // This counts over every JVM thread, including queues started before the test. That is why
        // the test compares a difference rather than an absolute number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    private void openTrips(String userId, String isAdmin) {
        storeUser(userId, isAdmin);
        home = start(HomeSlider.class);
        HomeDrawer.open(home, "Trips");
        // The schedule loads asynchronously; opening counts as done once any trip code is visible.
        waitFor("the trip schedule", () -> !tripCodes().isEmpty());
    }

    private Dialog filter(int action) {
        // clickMenuItem runs the activity's options-item handling. The idle lets the dialog show
        // before getLatestDialog reads it.
        shadowOf(home).clickMenuItem(action);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void pickSuggestion(Dialog dialog, int field, String typed, String suggestion) {
        AutoCompleteTextView view = dialog.findViewById(field);
        view.requestFocus();
        view.setText(typed);
        // Suggestions arrive later than the text change, so this waits until the adapter exists
        // and holds at least one entry.
        waitFor("suggestions for " + typed, () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
        view.showDropDown();
        idle();
        view.setListSelection(0);
        view.performCompletion();
        idle();
        assertEquals(suggestion, view.getText().toString());
    }

    private void awaitTrips(Set<String> expected) {
        // The message string is built once, so "shown" lists the codes from when the wait began,
        // not from when it gave up.
        waitFor("trips " + expected + " (shown: " + tripCodes() + ")", () -> expected.equals(tripCodes()));
    }

    private void clickRow(String tripCode) {
        ArrayList<View> found = new ArrayList<>();
        // found.get(0) throws if no view under the list shows the code.
        home.findViewById(R.id.recycler_view_trips).findViewsWithText(found, tripCode, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the matching text to its ancestor with id lnitemclick, which takes the row
        // click. With no such ancestor, the climb reaches a parent that is not a View and the cast
        // fails.
        while (row.getId() != R.id.lnitemclick) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
    }

    private Set<String> tripCodes() {
        Set<String> codes = new TreeSet<>();
        // Matches "TS" plus four digits in all the screen's text. The TreeSet drops repeats and
        // sorts, e.g. TS1005 shown twice counts once.
        Matcher m = Pattern.compile("TS\\d{4}").matcher(texts(home.findViewById(R.id.home_container)));
        while (m.find()) {
            codes.add(m.group());
        }
        return codes;
    }
}
