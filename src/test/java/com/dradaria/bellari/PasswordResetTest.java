/*
 * Covers a forgotten password: asking for a code by email or SMS, resending it, filling it from an
 * incoming SMS or typing it, setting the new password, and the checks that refuse bad input. The
 * screens run from ForgetPasswordSelectionActivity to OTPActivity to ChangedPasswordActivity. The
 * expected code is read from the FORGOT_OTP preference, which is what OTPActivity compares the
 * typed code against. SMS arrive as SMS_RECEIVED broadcasts built by deliverPdu, and one test
 * feeds a non-JSON reply straight into a screen's API callback.
 */
package com.dradaria.bellari;

import static com.dradaria.bellari.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;

import com.dradaria.bellari.activity.ChangedPasswordActivity;
import com.dradaria.bellari.activity.ForgetPasswordSelectionActivity;
import com.dradaria.bellari.activity.ForgotPasswordActivity;
import com.dradaria.bellari.activity.LoginActivity;
import com.dradaria.bellari.activity.OTPActivity;
import com.dradaria.bellari.api.ApiCallListener;
import com.dradaria.bellari.utils.MySharedPreferences;
import com.goodiebag.pinview.Pinview;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * The same preferences file the app uses, reached through the application context.
     */
    private static MySharedPreferences prefs() {
        return MySharedPreferences.getInstance(RuntimeEnvironment.getApplication(), "Ballari");
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The next screen starts only after the server answers. peek leaves the intent in place, so
     * next can still take it.
     */
    private static Activity nextWhenStarted(Activity from) {
        waitFor("a screen started by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    private static Activity askForCodeBySms() {
        ForgetPasswordSelectionActivity selection = start(ForgetPasswordSelectionActivity.class);
        click(selection, R.id.rbText);
        // Ten digits, a length the mobile check accepts.
        type(selection, R.id.mobileNumberEtxt, "9845012377");
        click(selection, R.id.submitBtn);
        return nextWhenStarted(selection);
    }

    private static void typeCode(Activity otp, String code) {
        Pinview pin = otp.findViewById(R.id.edtOTP);
        // Puts one digit in each box of the pin view, so the code must not be longer than the
        // number of boxes.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** Delivers an incoming SMS as the system does: SMS_RECEIVED with a 3GPP SMS-DELIVER PDU. */
    static void receiveSms(String from, String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {deliverPdu(from, text)})
                .putExtra("format", "3gpp");
        // The broadcast goes to the whole app, so any registered SMS receiver sees it; idle lets
        // the receivers run before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idle();
    }

    /** No SMSC, international sender, GSM 7-bit text (ASCII letters, digits and punctuation other than @ $ _). */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // An SMSC length of zero, so no service-centre address follows.
        pdu.write(0x00);
        // First octet, marking the PDU as an SMS-DELIVER.
        pdu.write(0x04);
        // The sender length counts digits, not bytes.
        pdu.write(from.length());
        // Type of address: an international number.
        pdu.write(0x91);
        // Digits are written in swapped pairs, with F padding an odd count. "123" becomes "123F"
        // and is written as 0x21, 0xF3, and "919845000000" starts 0x19, 0x89.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        // Protocol identifier, then a data coding scheme of zero for the GSM 7-bit default
        // alphabet.
        pdu.write(0x00);
        pdu.write(0x00);
        // A fixed seven-byte service-centre timestamp.
        pdu.writeBytes(new byte[] {0x52, 0x10, 0x71, 0x21, 0x43, 0x00, 0x00});
        // The user data length counts septets, one per character.
        pdu.write(text.length());
        int bits = 0;
        int septets = 0;
        // Packs seven bits per character, low bits first, writing each byte as soon as it fills.
        // For "Hi" (0x48, 0x69), the first character leaves 7 bits pending. The second gives
        // 0x34C8 with 14 bits, which writes 0xC8 and leaves 0x34 with 6 bits.
        for (char c : text.toCharArray()) {
            septets |= (c & 0x7f) << bits;
            bits += 7;
            for (; bits >= 8; bits -= 8, septets >>>= 8) {
                pdu.write(septets & 0xff);
            }
        }
        // The leftover bits, 0x34 in that example, go out as a last partial byte.
        if (bits > 0) {
            pdu.write(septets & 0xff);
        }
        return pdu.toByteArray();
    }

    private static ApiCallListener.ApiCallInterface callbackOf(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the field must be declared
        // there and not in a superclass.
        Field field = screen.getClass().getDeclaredField("callInterface");
        field.setAccessible(true);
        return (ApiCallListener.ApiCallInterface) field.get(screen);
    }

    @Test
    public void asksForAResetCodeByEmailFromTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgotPwdBtn);
        Activity selection = next(login);
        click(selection, R.id.rbEmail);
        type(selection, R.id.emailidEtxt, "suresh@mail.example");
        click(selection, R.id.submitBtn);
        Activity otp = nextWhenStarted(selection);
        assertEquals(OTPActivity.class, otp.getClass());
        // A successful request stores a six-digit code locally.
        assertTrue(prefs().getString("FORGOT_OTP", "").matches("\\d{6}"));
        String shown = texts(otp.getWindow().getDecorView());
        assertTrue(shown, shown.contains("6 Digit OTP has been sent to your email"));
        assertTrue(shown, shown.contains("suresh@mail.example"));
    }

    @Test
    public void resendsTheCodeBySmsAndFillsItFromTheIncomingSms() {
        Activity otp = askForCodeBySms();
        String shown = texts(otp.getWindow().getDecorView());
        assertTrue(shown, shown.contains("6 Digit OTP has been sent to your mobile"));
        // The mobile number is shown masked down to its last four digits.
        assertTrue(shown, shown.contains("******2377."));
        String first = prefs().getString("FORGOT_OTP", "");
        click(otp, R.id.resendOTPBtn);
        waitForToast("OTP sent successfully.");
        String code = prefs().getString("FORGOT_OTP", "");
        // A resend stores a new code.
        assertNotEquals(first, code);
        // The incoming SMS text holds the code, and the screen fills the pin view from it.
        receiveSms("919845000000", "Your Ballari OTP is " + code + ". Do not share it.");
        assertEquals(code, ((Pinview) otp.findViewById(R.id.edtOTP)).getValue());
        click(otp, R.id.verifyOTPBtn);
        assertEquals(ChangedPasswordActivity.class, next(otp).getClass());
    }

    @Test
    public void setsTheNewPasswordAfterTheTypedCode() {
        Activity otp = askForCodeBySms();
        typeCode(otp, prefs().getString("FORGOT_OTP", ""));
        click(otp, R.id.verifyOTPBtn);
        Activity change = next(otp);
        type(change, R.id.newPasswordETxt, "Suresh@123");
        type(change, R.id.confirmPasswordETxt, "Suresh@123");
        click(change, R.id.submitBtn);
        waitForToast("Password Updated Sucessfully.");
        // A successful update finishes the screen.
        assertTrue(change.isFinishing());
    }

    @Test
    public void olderResetFormStartsWithAnEmptyMobileField() {
        Activity form = start(ForgotPasswordActivity.class);
        assertEquals("", ((EditText) form.findViewById(R.id.mobileNumberEtxt)).getText().toString());
    }

    @Test
    public void selectionScreenNamesMissingOrInvalidInput() {
        ForgetPasswordSelectionActivity selection = start(ForgetPasswordSelectionActivity.class);
        click(selection, R.id.submitBtn);
        assertToast("Please select at least one.");
        click(selection, R.id.rbText);
        click(selection, R.id.submitBtn);
        assertToast("Please enter mobile number");
        // Eight digits, which is not an accepted length.
        type(selection, R.id.mobileNumberEtxt, "98450123");
        click(selection, R.id.submitBtn);
        assertToast("Invalid mobile no");
        click(selection, R.id.rbEmail);
        click(selection, R.id.submitBtn);
        assertToast("Please enter email id");
        type(selection, R.id.emailidEtxt, "suresh.mail.example");
        click(selection, R.id.submitBtn);
        assertToast("Invalid email id");
        // A well-formed address that the server does not know. That refusal comes back from the
        // server, so the test waits for it.
        type(selection, R.id.emailidEtxt, "nobody@mail.example");
        click(selection, R.id.submitBtn);
        waitForToast("Invalid emailID.");
        assertNull(shadowOf(selection).getNextStartedActivity());
    }

    @Test
    public void refusesAWrongCodeAndMismatchedPasswords() {
        MySharedPreferences prefs = prefs();
        // Sets the expected code directly, so no server request is needed.
        prefs.putString("FORGOT_OTP", "482913");
        prefs.commit();
        Activity otp = start(OTPActivity.class);
        typeCode(otp, "482914");
        click(otp, R.id.verifyOTPBtn);
        assertToast("OTP not matched.Please enter valid OTP");
        assertNull(shadowOf(otp).getNextStartedActivity());
        Activity change = start(ChangedPasswordActivity.class);
        type(change, R.id.newPasswordETxt, "Suresh@123");
        type(change, R.id.confirmPasswordETxt, "Suresh@124");
        click(change, R.id.submitBtn);
        assertToast("Password doesn't match");
        // A mismatch keeps the screen open.
        assertFalse(change.isFinishing());
    }

    @Test
    public void saysInvalidServerResponseForANonJsonAnswer() throws Exception {
        Activity selection = start(ForgetPasswordSelectionActivity.class);
        // Calls the callback directly with a non-JSON body and the request tag, skipping the
        // network.
        callbackOf(selection).onSuccess("<html>", "ForgotPasswordMobileNo");
        assertToast("Invalid server response try again later.");
        assertNull(shadowOf(selection).getNextStartedActivity());
        // Clears the recorded toasts, so the next check cannot pass on the toast from the
        // selection screen.
        ShadowToast.reset();
        callbackOf(start(OTPActivity.class)).onSuccess("<html>", "ForgotPasswordOTP");
        assertToast("Invalid server response try again later.");
    }
}
