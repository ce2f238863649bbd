package com.dradaria.bellari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradaria.bellari.R;
import com.dradaria.bellari.fragment.ChangePasswordFragment;
import com.dradaria.bellari.fragment.HelpDeskFragment;
import com.dradaria.bellari.fragment.HomePageFragment;
import com.dradaria.bellari.fragment.NotificationFragment;
import com.dradaria.bellari.fragment.ProfileFragment;
import com.dradaria.bellari.fragment.TripsFragment;
import com.dradaria.bellari.fragment.VehicleListFragment;
import com.dradaria.bellari.service.ILocationConstants;
import com.google.android.material.navigation.NavigationView;

/**
 * Home screen after login: a drawer menu that swaps the seven pages in home_container. While the
 * Trips page shows, the toolbar menu offers its four filters, sent as the local broadcast that
 * TripsFragment listens for.
 */
public class HomeSlider extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String STATE_PAGE = "HomeSliderPage";

    DrawerLayout drawer_layout;
    NavigationView nav_view;
    Toolbar toolbar;
    int currentPage = R.id.nav_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_slider);
        toolbar = findViewById(R.id.toolbar);
        drawer_layout = findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);

        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar,
                R.string.home_slider_open_menu, R.string.home_slider_close_menu);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();
        // The drawer opens and closes without the slide, so its state changes at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    drawer_layout.closeDrawer(GravityCompat.START, false);
                } else {
                    drawer_layout.openDrawer(GravityCompat.START, false);
                }
            }
        });
        nav_view.setNavigationItemSelectedListener(this);

        if (savedInstanceState == null) {
            showPage(R.id.nav_home);
        } else {
            // The fragment manager restores the page itself; only the title and menu follow it.
            currentPage = savedInstanceState.getInt(STATE_PAGE, R.id.nav_home);
            setPageTitle(currentPage);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, currentPage);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showPage(item.getItemId());
        drawer_layout.closeDrawer(GravityCompat.START, false);
        return true;
    }

    private void showPage(int pageId) {
        Fragment fragment;
        if (pageId == R.id.nav_trips) {
            fragment = new TripsFragment();
        } else if (pageId == R.id.nav_vehicles) {
            fragment = new VehicleListFragment();
        } else if (pageId == R.id.nav_notifications) {
            fragment = new NotificationFragment();
        } else if (pageId == R.id.nav_profile) {
            fragment = new ProfileFragment();
        } else if (pageId == R.id.nav_change_password) {
            fragment = new ChangePasswordFragment();
        } else if (pageId == R.id.nav_help_desk) {
            fragment = new HelpDeskFragment();
        } else {
            pageId = R.id.nav_home;
            fragment = HomePageFragment.newInstance("", "");
        }
        currentPage = pageId;
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
        setPageTitle(pageId);
    }

    private void setPageTitle(int pageId) {
        MenuItem item = nav_view.getMenu().findItem(pageId);
        item.setChecked(true);
        getSupportActionBar().setTitle(item.getTitle());
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trips_filter, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filters only mean something to TripsFragment, so they show on the Trips page only.
        menu.setGroupVisible(R.id.group_trips_filter, currentPage == R.id.nav_trips);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String filter = null;
        int id = item.getItemId();
        if (id == R.id.action_filter_transporter) {
            filter = "TransporterName";
        } else if (id == R.id.action_filter_vehicle_no) {
            filter = "VehicleNo";
        } else if (id == R.id.action_filter_trip_status) {
            filter = "TripStatus";
        } else if (id == R.id.action_filter_date) {
            filter = "DateSelection";
        }
        if (filter != null) {
            Intent intent = new Intent(ILocationConstants.LOACTION_ACTION);
            intent.putExtra(ILocationConstants.LOCATION_MESSAGE, filter);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START, false);
        } else {
            super.onBackPressed();
        }
    }
}
