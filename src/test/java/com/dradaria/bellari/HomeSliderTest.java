/*
 * Checks the home screen of ravi (user 2). The drawer must switch both the fragment and the
 * toolbar title, and the date filter must show only on the trips page. The dashboard must fill in
 * the user's counts, and each dashboard tile must start its list screen. Every test starts from
 * the dashboard that startHomeAsRavi opens.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dradaria.bellari.activity.AlertActivity;
import com.dradaria.bellari.activity.ClosedTripsActivity;
import com.dradaria.bellari.activity.DashboardRunnningTripActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleActivity;
import com.dradaria.bellari.activity.DocumentExpireActivity;
import com.dradaria.bellari.activity.HomeSlider;
import com.dradaria.bellari.activity.VehicleCompletedTripsActivity;
import com.dradaria.bellari.activity.VehicleRegisteredActivity;
import com.dradaria.bellari.fragment.ChangePasswordFragment;
import com.dradaria.bellari.fragment.HelpDeskFragment;
import com.dradaria.bellari.fragment.HomePageFragment;
import com.dradaria.bellari.fragment.NotificationFragment;
import com.dradaria.bellari.fragment.ProfileFragment;
import com.dradaria.bellari.fragment.TripsFragment;
import com.dradaria.bellari.fragment.VehicleListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSliderTest {
    private HomeSlider home;

    @Before
    public void startHomeAsRavi() {
        // These are the same id and admin flag that a login as ravi stores, as LoginTest checks.
        storeUser("2", "0");
        home = start(HomeSlider.class);
    }

    @Test
    public void drawerMovesThroughEveryPageStartingAtTheDashboard() {
        // The dashboard is the first page shown, before any drawer choice.
        assertPage("Home", HomePageFragment.class);
        // The list ends on Home again, so returning to the dashboard from another page is covered
        // as well as the start.
        Object[][] pages = {
                {"Trips", TripsFragment.class}, {"Vehicles", VehicleListFragment.class},
                {"Notifications", NotificationFragment.class}, {"Profile", ProfileFragment.class},
                {"Change password", ChangePasswordFragment.class}, {"Help desk", HelpDeskFragment.class},
                {"Home", HomePageFragment.class}};
        for (Object[] page : pages) {
            HomeDrawer.open(home, (String) page[0]);
            assertPage((String) page[0], (Class<?>) page[1]);
        }
    }

    @Test
    public void tripFiltersShowOnlyOnTheTripsPage() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_filter_date).isVisible());
        HomeDrawer.open(home, "Trips");
        // Only the Trips page shows the date filter; leaving it hides the item again.
        assertTrue(toolbar.getMenu().findItem(R.id.action_filter_date).isVisible());
        HomeDrawer.open(home, "Vehicles");
        assertFalse(toolbar.getMenu().findItem(R.id.action_filter_date).isVisible());
    }

    @Test
    public void dashboardShowsTheUsersCounts() {
        // The counts come from the server. The test waits only for the trip-violation count and
        // reads the rest without waiting, so all of them must be filled in at the same time.
        waitFor("dashboard counts", () -> "4".equals(text(R.id.txtTripViolationCount)));
        assertEquals("1", text(R.id.txtTransportersCount));
        assertEquals("2", text(R.id.txtIndividualVehicleOwnerCount));
        assertEquals("1", text(R.id.txtRunningTripCount));
        assertEquals("2", text(R.id.txtClosedTripsCount));
        assertEquals("1", text(R.id.txtCVehicleBreakDownCount));
        assertEquals("1", text(R.id.txtdocumentExpire));
    }

    @Test
    public void eachDashboardTileOpensItsList() {
        Object[][] tiles = {
                {R.id.rlTransportersCount, VehicleRegisteredActivity.class},
                {R.id.rlIndividualVehicleOwnerCount, VehicleCompletedTripsActivity.class},
                {R.id.rlRunningTripCount, DashboardRunnningTripActivity.class},
                {R.id.rlClosedTripsCount, ClosedTripsActivity.class},
                {R.id.rlTripViolationCount, AlertActivity.class},
                {R.id.rlVehicleBreakDownCount, DisconnectedVehicleActivity.class},
                {R.id.rldocumentExpire, DocumentExpireActivity.class}};
        for (Object[] tile : tiles) {
            click(home, (Integer) tile[0]);
            // getNextStartedActivity removes the intent it returns, so each round sees only what
            // its own click started.
            Intent opened = shadowOf(home).getNextStartedActivity();
            // The intent names its target as a component, so class names are compared.
            assertEquals(((Class<?>) tile[1]).getName(), opened.getComponent().getClassName());
        }
    }

    /**
     * A page counts as shown when the container holds the given fragment class, the toolbar title
     * equals the drawer item's text, and the drawer has closed.
     */
    private void assertPage(String title, Class<?> fragment) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertEquals(fragment, shown.getClass());
        assertEquals(title, ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertFalse(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
