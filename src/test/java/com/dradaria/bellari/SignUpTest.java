/*
 * Drives the registration screen through its two steps. A new valid mobile number brings up the
 * code dialog, and an SMS carrying the code fills its field. Submitting the code reveals the name
 * and password fields, and a second submit ends in a success dialog whose OK button finishes the
 * screen. The second test covers refusals: a short number is flagged on its field, and an already
 * registered number brings a toast and no dialog.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaria.bellari.activity.LoginActivity;
import com.dradaria.bellari.activity.UserRegistraction;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Waits until the newest dialog is showing and contains the given view. Checking for that view
     * tells the code dialog and the success dialog apart, since both are reached through
     * getLatestDialog.
     */
    private static Dialog waitForDialog(int viewId) {
        waitFor("a dialog with view " + viewId, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the private strOtp field by reflection, so the test can put the code the screen
     * expects into the SMS it delivers.
     */
    private static String codeSentTo(Activity registration) throws Exception {
        Field code = UserRegistraction.class.getDeclaredField("strOtp");
        code.setAccessible(true);
        return (String) code.get(registration);
    }

    @Test
    public void registersANewUserWithTheCodeFromTheSms() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // As on Android 10 and later, the device id is refused to the app.
        shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        click(login, R.id.registerBtn);
        Activity registration = next(login);
        // 7 followed by nine digits from 100000000 to 999999999 gives a random ten-digit number,
        // which makes it unlikely that a run hits an already registered one.
        String mobile = "7" + ThreadLocalRandom.current().nextLong(100_000_000L, 1_000_000_000L);
        type(registration, R.id.mobileNumberEtxt, mobile);
        click(registration, R.id.registerBtn);
        Dialog verify = waitForDialog(R.id.edt_otp);
        String code = codeSentTo(registration);
        // The message goes through PasswordResetTest's helper; the next assertion expects the
        // screen to pull the code out of the message text into the code field.
        PasswordResetTest.receiveSms("919845000000", "Your Ballari OTP is " + code + ". Do not share it.");
        assertEquals(code, ((EditText) verify.findViewById(R.id.edt_otp)).getText().toString());
        verify.findViewById(R.id.submit_button_alert_dialog).performClick();
        idle();
        // A correct code closes the dialog and shows the first-name row, which opens the second
        // step of the form.
        assertFalse(verify.isShowing());
        assertEquals(View.VISIBLE, registration.findViewById(R.id.lnFirstName).getVisibility());
        type(registration, R.id.firstnameEtxt, "Test");
        type(registration, R.id.lastnameEtxt, "User");
        type(registration, R.id.PasswordETxt, "Test@123");
        type(registration, R.id.confirmPasswordETxt, "Test@123");
        click(registration, R.id.registerBtn);
        Dialog success = waitForDialog(R.id.txt_message);
        assertEquals("Registered successfully.", ((TextView) success.findViewById(R.id.txt_message)).getText().toString());
        success.findViewById(R.id.ok_btn).performClick();
        // OK on the success dialog finishes the registration screen.
        assertTrue(registration.isFinishing());
    }

    @Test
    public void refusesAShortOrAlreadyRegisteredMobile() {
        UserRegistraction registration = start(UserRegistraction.class);
        // Eight digits fail the mobile check before any request is made, so the error is on the
        // field as soon as the click returns.
        type(registration, R.id.mobileNumberEtxt, "98450123");
        click(registration, R.id.registerBtn);
        assertEquals("Invalid mobile no", ((EditText) registration.findViewById(R.id.mobileNumberEtxt)).getError());
        type(registration, R.id.mobileNumberEtxt, "9845012359");
        click(registration, R.id.registerBtn);
        // A ten-digit number the server already knows brings a toast instead of the code dialog;
        // the null latest dialog confirms that no dialog was opened.
        waitForToast("Mobile number already registered.");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
