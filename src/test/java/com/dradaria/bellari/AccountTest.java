/*
 * Drives the account pages of the home screen (notifications, profile, change password, help desk)
 * as a user would, against whatever server the app reaches. Most tests go through openPage, which
 * stores a user, starts HomeSlider and picks a drawer item. The profile test logs in through the
 * form instead. Each test then types into fields, clicks, and waits for the toast or text that the
 * page shows, and reads fields back through text.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaria.bellari.activity.HomeSlider;
import com.dradaria.bellari.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The very tall screen keeps long pages from needing a scroll before their text is searched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AccountTest {
    /**
     * Set by openPage or by the profile test. The helpers below read it, so they only work after
     * one of those has run.
     */
    private HomeSlider home;

    @Test
    public void notificationsListTheUsersOwn() {
        // User 2 without the admin flag. The test waits for one of that user's notifications
        // before reading the whole page, and no over-speed alert may be among them.
        openPage("2", "Notifications");
        waitForText(home, "TS1001 on KA34A1234 started at 06:10");
        String shown = texts(home.findViewById(R.id.home_container));
        assertTrue(shown, shown.contains("KA34B5678 stopped reporting at 05:20"));
        assertFalse(shown, shown.contains("Over speed"));
    }

    @Test
    public void profileShowsTheLoggedInUserWithPhotoAndCompanyLogo() {
        // Logs in through the form rather than storeUser, so the preferences hold whatever a real
        // login as ravi stores.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_username, "ravi");
        type(login, R.id.input_password, "Ravi@123");
        click(login, R.id.btn_login);
        waitForToast("Login successfully");
        home = (HomeSlider) next(login);
        HomeDrawer.open(home, "Profile");
        String shown = texts(home.findViewById(R.id.home_container));
        for (String text : new String[] {"Ravi", "M : 9845012359", "E : ravi@mail.example", "Gandhi Nagar, Ballari, Karnataka"}) {
            assertTrue(shown, shown.contains(text));
        }
        ImageView photo = home.findViewById(R.id.ProfileFab);
        ImageView logo = home.findViewById(R.id.company_logo_image);
        // The images arrive asynchronously. Each round advances the main looper by 100 ms so the
        // image loader can deliver, until both views hold a downloaded bitmap.
        waitFor("the photo and the logo from the server", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return isDownloaded(photo.getDrawable()) && isDownloaded(logo.getDrawable());
        });
    }

    @Test
    public void changePasswordAcceptsTheRightOldPassword() {
        openPage("3", "Change password");
        // Setting the same password leaves user 3's password as it was, which is also the value
        // the reset test sets.
        fillPasswords("Suresh@123", "Suresh@123", "Suresh@123");
        click(home, R.id.submitBtn);
        waitForToast("Password changed successfully.");
        // Success clears all three fields, so their joined text is empty.
        assertEquals("", text(R.id.input_oldpassword) + text(R.id.input_NewPassword) + text(R.id.input_confirm_password));
    }

    @Test
    public void changePasswordRefusesMissingMismatchedOrWrongInput() {
        openPage("3", "Change password");
        // Each row fills all three fields and names the expected toast. The order shows the
        // checks: old, new, confirm, then a case-sensitive comparison of confirm with new, and
        // only then the old password against the server.
        String[][] steps = {
                {"", "", "", "Please enter old password."},
                {"Wrong@123", "", "", "Please enter new password."},
                {"Wrong@123", "Suresh@123", "", "Please enter confirm password."},
                {"Wrong@123", "Suresh@123", "suresh@123", "Invalid confirm password."},
                {"Wrong@123", "Suresh@123", "Suresh@123", "Invalid old password."}};
        for (String[] step : steps) {
            fillPasswords(step[0], step[1], step[2]);
            click(home, R.id.submitBtn);
            waitForToast(step[3]);
        }
        // A refusal from the server leaves the typed old password in place.
        assertEquals("Wrong@123", text(R.id.input_oldpassword));
    }

    @Test
    public void helpDeskSendsTheMessage() {
        openPage("2", "Help desk");
        type(home, R.id.input_subject, "GPS of KA34B5678");
        type(home, R.id.input_Message, "The vehicle stopped reporting at 05:20.");
        click(home, R.id.submitBtn);
        waitForToast("Sent successfully.");
        // As with the passwords, success clears both fields.
        assertEquals("", text(R.id.input_subject) + text(R.id.input_Message));
    }

    @Test
    public void helpDeskNamesTheEmptyField() {
        openPage("2", "Help desk");
        click(home, R.id.submitBtn);
        waitForToast("Please enter subject.");
        type(home, R.id.input_subject, "GPS of KA34B5678");
        // A message of spaces only counts as empty. The first click already showed that the
        // subject is checked before the message.
        type(home, R.id.input_Message, "   ");
        click(home, R.id.submitBtn);
        waitForToast("Please enter message.");
    }

    /**
     * The admin flag is always "0" here; the user id picks whose data the page shows.
     */
    private void openPage(String userId, String title) {
        storeUser(userId, "0");
        home = start(HomeSlider.class);
        HomeDrawer.open(home, title);
    }

    private void fillPasswords(String old, String fresh, String confirm) {
        type(home, R.id.input_oldpassword, old);
        type(home, R.id.input_NewPassword, fresh);
        type(home, R.id.input_confirm_password, confirm);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The placeholder is the 96x96 profile icon; ProfileFragment has Picasso resize the server's image to 580x383. */
    private static boolean isDownloaded(Drawable drawable) {
        // Before the download the view holds the placeholder, which fails one of these checks.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getWidth() == 580 && bitmap.getHeight() == 383;
    }
}
