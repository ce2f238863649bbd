/*
 * Logs in through LoginActivity and checks the outcome. A good login stores the user in the
 * "Ballari" preferences and starts HomeSlider. Empty fields, a wrong password or no connection
 * each show a toast and start no screen.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dradaria.bellari.activity.HomeSlider;
import com.dradaria.bellari.activity.LoginActivity;
import com.dradaria.bellari.utils.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reads only the latest toast, so it suits checks made right after a click whose toast comes
     * before any other.
     */
    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsInAndStoresTheUser() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_username, "ravi");
        type(login, R.id.input_password, "Ravi@123");
        click(login, R.id.btn_login);
        waitForToast("Login successfully");
        MySharedPreferences prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication(), "Ballari");
        // These are the values that storeUser gives the other tests for ravi.
        assertEquals("2", prefs.getString("USERID", ""));
        assertEquals("0", prefs.getString("IsAdmin", ""));
        assertEquals("9845012359", prefs.getString("USER_MOBILE_NO", ""));
        assertTrue(prefs.getBoolean("IS_LOGIN", false));
        Activity home = next(login);
        assertEquals(HomeSlider.class, home.getClass());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        // The empty-field checks show their toast at once, without the server. The wrong password
        // needs the server's answer, hence waitForToast.
        assertToast("Please enter username.");
        type(login, R.id.input_username, "ravi");
        click(login, R.id.btn_login);
        assertToast("Please enter password.");
        type(login, R.id.input_password, "Ravi@124");
        click(login, R.id.btn_login);
        waitForToast("Invalid login credential");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves no user id behind.
        assertEquals("", MySharedPreferences.getInstance(login, "Ballari").getString("USERID", ""));
    }

    @Test
    public void withoutAConnectionSaysSoAndFails() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app cannot reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_username, "ravi");
        type(login, R.id.input_password, "Ravi@123");
        click(login, R.id.btn_login);
        // Two toasts follow the click. showedToast finds the connectivity one among all toasts
        // shown, while the latest one is the generic failure.
        assertTrue(ShadowToast.showedToast("No internet connectivity detected. Please reconnect and try again."));
        assertToast("Problem occured please try again later.");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
