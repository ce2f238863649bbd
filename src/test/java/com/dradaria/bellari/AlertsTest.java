/*
 * Exercises the alert list of user 1: the full list, the vehicle-number search, the alert-type
 * filter dialog and the over-speed menu item. openAlerts stores the user, starts AlertActivity and
 * waits for all six rows. Every check reads one text view per row through column. Filters are
 * reached through the settings popup, and chooseFilter calls that popup's item listener directly.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static com.dradaria.bellari.TripListsTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import com.dradaria.bellari.activity.AlertActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlertsTest {
    /**
     * The recycler whose rows column reads.
     */
    private static final int ROWS = R.id.recycler_view_alert;

    @Test
    public void allAlertsWithOverSpeedAppendedThenSearchByVehicleNo() {
        Activity alerts = openAlerts();
        // Over-speed alerts come last. Only they carry a maximum speed; the others show "NA".
        assertEquals(List.of("Leaving lease without tripsheet", "Suspicious trip", "Unassigned buyer in trip",
                "Suspicious trip", "Over speed", "Over speed"), column(alerts, ROWS, R.id.tatincidentType));
        assertEquals(List.of("NA", "NA", "NA", "NA", "68", "74"), column(alerts, ROWS, R.id.txtmaxSpeed));

        // Lower-case input that is only part of the number still matches KA34D3456.
        type(alerts, R.id.veicleNoETxt, "ka34d");

        // The search applies after typing, so the test waits for the rows rather than reading them
        // at once.
        waitFor("alerts of KA34D3456 only", () -> column(alerts, ROWS, R.id.txtVehicleNo)
                .equals(List.of("KA34D3456", "KA34D3456")));
        assertEquals(List.of("Suspicious trip", "Over speed"), column(alerts, ROWS, R.id.tatincidentType));

        type(alerts, R.id.veicleNoETxt, "");
        // Clearing the search brings back all six alerts.
        waitFor("every alert again", () -> column(alerts, ROWS, R.id.tatincidentType).size() == 6);
    }

    @Test
    public void alertTypeFilterShowsTheTickedTypesOnly() {
        Activity alerts = openAlerts();
        Dialog filter = openAlertTypeFilter(alerts);
        ((CheckBox) filter.findViewById(R.id.checkBox_suspicious_trip)).setChecked(true);

        filter.findViewById(R.id.btn_submit).performClick();

        waitFor("suspicious-trip alerts", () -> column(alerts, ROWS, R.id.tatincidentType)
                .equals(List.of("Suspicious trip", "Suspicious trip")));
        // The trip codes confirm which two rows matched.
        assertEquals(List.of("TS1003", "TS1006"), column(alerts, ROWS, R.id.txttripCode));

        // In the reopened dialog both boxes are ticked explicitly, so the result does not depend
        // on whether the dialog keeps the earlier tick.
        filter = openAlertTypeFilter(alerts);
        ((CheckBox) filter.findViewById(R.id.checkBox_suspicious_trip)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.checkBox_over_speed)).setChecked(true);
        filter.findViewById(R.id.btn_submit).performClick();

        // Several ticks combine into one list, still in the usual order with over speed last.
        waitFor("suspicious-trip and over-speed alerts", () -> column(alerts, ROWS, R.id.tatincidentType)
                .equals(List.of("Suspicious trip", "Suspicious trip", "Over speed", "Over speed")));
    }

    @Test
    public void alertTypeFilterWithNothingTickedAsksForAType() {
        Activity alerts = openAlerts();
        Dialog filter = openAlertTypeFilter(alerts);

        filter.findViewById(R.id.btn_submit).performClick();

        waitForToast("Please select Alert type");
        // With nothing ticked the dialog stays open and the list keeps all six rows.
        assertTrue(filter.isShowing());
        assertEquals(6, column(alerts, ROWS, R.id.tatincidentType).size());
    }

    @Test
    public void overSpeedMenuReplacesTheListWithOverSpeedAlertsAndTheirMaxSpeed() {
        Activity alerts = openAlerts();

        chooseFilter(alerts, R.id.item_overspeed);

        waitFor("over-speed alerts only", () -> column(alerts, ROWS, R.id.tatincidentType)
                .equals(List.of("Over speed", "Over speed")));
        // The menu item gives the same two over-speed rows as the full list, now on their own.
        assertEquals(List.of("KA34A1234", "KA34D3456"), column(alerts, ROWS, R.id.txtVehicleNo));
        assertEquals(List.of("68", "74"), column(alerts, ROWS, R.id.txtmaxSpeed));
    }

    private static Activity openAlerts() {
        // User id and admin flag, both passed as strings.
        storeUser("1", "1");
        Activity alerts = start(AlertActivity.class);
        waitFor("all six alerts", () -> column(alerts, ROWS, R.id.tatincidentType).size() == 6);
        return alerts;
    }

    private static void chooseFilter(Activity alerts, int itemId) {
        click(alerts, R.id.img_setting);
        // The popup is not tapped through its views. Robolectric records the latest popup menu,
        // and calling its listener with the item does what a tap on that item would do.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        // Lets work posted by the listener run before the caller looks at the screen.
        idle();
    }

    private static Dialog openAlertTypeFilter(Activity alerts) {
        // The alert-type item opens a dialog, and the latest dialog Robolectric records is that
        // one.
        chooseFilter(alerts, R.id.item_alert_type);
        return ShadowDialog.getLatestDialog();
    }
}
