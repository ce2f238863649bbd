/*
 * Test helper shared by the home-screen tests. It works on a HomeSlider that is already started,
 * and it returns with the chosen page shown and the main looper idle.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.idle;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dradaria.bellari.activity.HomeSlider;

import java.util.ArrayList;

/** Opens a page of the home screen as a user does: the drawer, then the item with that title. */
final class HomeDrawer {
    private HomeDrawer() {
    }

    static void open(HomeSlider home, String title) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so its items are on screen once the looper is idle.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        ArrayList<View> found = new ArrayList<>();
        // This search matches any text that contains the title, ignoring case, so the exact
        // comparison below picks the right item.
        home.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(title)) {
                ((View) view.getParent()).performClick();
                idle();
                return;
            }
        }
        // A missing title fails the test instead of silently leaving the page unchanged.
        throw new AssertionError("No drawer item " + title);
    }
}
