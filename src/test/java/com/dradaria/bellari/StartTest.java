/*
 * Checks where the app goes after the splash. With no stored user, the launcher path reaches the
 * login screen after three seconds; a stored user goes to the home screen; and a notification's
 * status extra adds a second screen after home. The last test calls
 * NotificationRedirectionHandlerClass directly from a plain activity: it maps status 0 to 3 to
 * their trip lists and checks that other values start nothing. Time is moved with idleFor on the
 * main looper, so no test waits in real time.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dradaria.bellari.activity.ClosedTripsActivity;
import com.dradaria.bellari.activity.DashboardRunnningTripActivity;
import com.dradaria.bellari.activity.DisconnectedVehicleActivity;
import com.dradaria.bellari.activity.HomeSlider;
import com.dradaria.bellari.activity.LoginActivity;
import com.dradaria.bellari.activity.SplashActivity;
import com.dradaria.bellari.activity.VehicleRegisteredActivity;
import com.dradaria.bellari.firebase.NotificationRedirectionHandlerClass;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup runs create, start and resume, so anything the splash schedules on start is already
     * queued when this returns.
     */
    private static SplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Builds the intent a tapped notification would bring: status chooses the screen, and title
     * and body ride along as extras.
     */
    private static Intent notification(String status) {
        return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("status", status).putExtra("title", "Trip closed").putExtra("body", "KA34A1234 reached");
    }

    /**
     * Moves the main looper clock forward by ms and runs each task that falls due, without
     * sleeping.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Class<?> screenOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void launcherShowsTheSplashForThreeSecondsThenTheLoginScreen() {
        SplashActivity splash = splash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // At 2900 ms nothing has started yet, and the next 100 ms bring the total to 3000, when
        // the login intent appears; this pins the delay between those two bounds.
        pass(2900);
        // peek leaves the intent in the queue, so next(splash) can still take it below.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        pass(100);
        Activity login = next(splash);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        // The splash finishes itself after handing over to login.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUserGoesStraightToTheHomeScreen() throws Exception {
        // Stores user id 2, not an admin, before the splash is built, so the splash sees a
        // logged-in user.
        storeUser("2", "0");
        SplashActivity splash = splash(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        pass(3000);
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(HomeSlider.class, screenOf(shadow.getNextStartedActivity()));
        // A second read gives null, so the splash started home alone and did not start login as
        // well.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void notificationOpensTheHomeScreenThenTheScreenOfItsStatus() throws Exception {
        storeUser("2", "0");
        SplashActivity splash = splash(notification("3"));
        pass(3000);
        ShadowActivity shadow = shadowOf(splash);
        // getNextStartedActivity gives the newest first
        assertEquals(ClosedTripsActivity.class, screenOf(shadow.getNextStartedActivity()));
        // Home was started first and the status screen second; status 3 maps to
        // ClosedTripsActivity.
        assertEquals(HomeSlider.class, screenOf(shadow.getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachStatusRedirectsToItsTripList() throws Exception {
        // A bare Activity serves as the caller, and each intent it starts is read back from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?>[] screens = {VehicleRegisteredActivity.class, DisconnectedVehicleActivity.class,
                DashboardRunnningTripActivity.class, ClosedTripsActivity.class};
        // The status is the array index as a string: 0 for registered vehicles, 1 for
        // disconnected, 2 for running and 3 for closed. Each pass takes its intent off the queue,
        // so the next pass sees only its own.
        for (int status = 0; status < screens.length; status++) {
            NotificationRedirectionHandlerClass.redirectAsPerStatus(from, String.valueOf(status));
            assertEquals(screens[status], screenOf(shadowOf(from).getNextStartedActivity()));
        }
        // 4 is past the last status and null is no status at all. Because the loop emptied the
        // queue, the single null check below covers both calls.
        NotificationRedirectionHandlerClass.redirectAsPerStatus(from, "4");
        NotificationRedirectionHandlerClass.redirectAsPerStatus(from, null);
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
