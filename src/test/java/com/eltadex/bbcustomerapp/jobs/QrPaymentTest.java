package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.pelvinex.mvisa.sdk.MVisaSDKImpl;
import com.pelvinex.mvisa.sdk.activities.ConfirmPaymentActivity;
import com.pelvinex.mvisa.sdk.activities.ScanPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.List;

/**
 * QR payment from Home's "Scan QR" through the mVisa SDK: the QR code reaches the SDK's scan
 * screen as an NFC tag, the payer types the amount on the SDK's confirm screen, and back on Home
 * confirms with the PIN. A merchant's QR (a bad-CRC QR refused first, a wrong PIN refused, the
 * receipt, the balance after) and a friend's QR (the friend's wallet credited). Quick pay from the
 * login screen: refused before any login; after one, a merchant's QR (an empty amount refused on
 * the SDK's screen, a wrong PIN refused, the receipt, the balance after).
 */
@RunWith(RobolectricTestRunner.class)
public class QrPaymentTest extends JobTest {

    /**
     * The payee of the person-to-person QR, also written into tag 62 by qr().
     */
    private static final String FRIEND = "03007654321";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The scan screen receives its QR as an NFC tag, so the device claims NFC.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Gives the scan screen a back-facing camera at index 0.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        newSdk();
    }

    /** The SDK is a process-wide singleton that keeps its application: a new one for each test's application. */
    static void newSdk() throws Exception {
        // This depends on the SDK's static field being named "instance". A rename makes every test
        // fail here with NoSuchFieldException.
        Field instance = MVisaSDKImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void paysMerchantByQr() throws Exception {
        Activity home = loggedIn();
        Activity scan = scanQr(home);

        String good = qr("TEA SHOP", null);
        // The four CRC digits are swapped for 1111 or 0000, whichever differs from the real ones,
        // so the code can never pass its check by chance.
        tagRead(scan, good.substring(0, good.length() - 4) + (good.endsWith("0000") ? "1111" : "0000"));
        see(scan, "Something went wrong. Please try again.");
        assertNull("a bad-CRC QR opened a screen", startedScreen(scan));

        payInSdk(home, scan, good, "TEA SHOP");
        confirmOnHome(home, "TEA SHOP");
        // One wrong PIN of the allowed attempts leaves 2.
        pin(home, "111111");
        assertEquals("Incorrect PIN. 2 attempt(s) left.", message(home));
        pin(home, PIN);

        List<String> receipt = receipt(home);
        // 5,000 minus 250 is 4,750.
        assertTrue(receipt.toString(), receipt.containsAll(List.of("Merchant", "TEA SHOP", "Amount", "Rs. 250", "Balance", "Rs. 4,750")));
        assertEquals("4,750.00", server.bank().balance(MOBILE));
        see(home, "Rs. 4,750.00");
    }

    @Test
    public void paysFriendByQr() throws Exception {
        server.bank().registerCustomer(FRIEND, "Sara Khan", PASSWORD, PIN, "100");
        Activity home = loggedIn();
        Activity scan = scanQr(home);

        payInSdk(home, scan, qr("SARA KHAN", FRIEND), "SARA KHAN");
        confirmOnHome(home, "Sara Khan");
        pin(home, PIN);

        assertTrue(receipt(home).contains("Sara Khan"));
        // The friend's 100 plus 250 is 350.
        assertEquals("350.00", server.bank().balance(FRIEND));
        assertEquals("4,750.00", server.bank().balance(MOBILE));
    }

    @Test
    public void quickPaysMerchantByQrBeforeLogin() throws Exception {
        Activity first = start();
        tap(first, R.id.QuickPay);
        assertEquals("Please login to Konnect App once to activate Scan to Pay", message(first));
        assertNull("quick pay opened a screen before any login", startedScreen(first));

        Activity home = loggedIn();
        tap(home, R.id.menuLogout);
        see(home, "Do you want to logout?");
        tap(home, "Yes");
        Activity login = nextScreen(home);
        leave(home);   // logged out: Home is gone, as on a device
        TextView number = waitView(login, R.id.login_usernameET);
        // The login screen is prefilled with the number of the last login.
        assertEquals(MOBILE, number.getText().toString());
        Activity scan = scanQr(login, R.id.QuickPay);
        Activity confirm = sdkConfirm(scan, qr("TEA SHOP", null), "TEA SHOP");
        View pay = confirm.findViewById(com.pelvinex.mvisa.R.id.pay_button);
        // Pay is shown disabled with no amount, yet a click still reaches the SDK. It answers with
        // a message and keeps the screen open.
        assertFalse("Pay is offered with no amount", pay.isEnabled());
        pay.performClick();
        see(confirm, "Invalid payment amount");
        assertFalse(confirm.isFinishing());

        payInSdk(login, scan, confirm);
        confirmOnHome(login, "TEA SHOP");
        pin(login, "111111");
        assertEquals("Incorrect PIN. 2 attempt(s) left.", message(login));
        TextView pinField = waitView(login, R.id.pin_hidden_edittext);
        // After a wrong PIN the field is cleared and left enabled for the retry.
        assertTrue("the PIN can be typed again", pinField.isEnabled() && pinField.getText().length() == 0);
        pin(login, PIN);

        List<String> receipt = receipt(login);
        assertTrue(receipt.toString(), receipt.containsAll(List.of("Merchant", "TEA SHOP", "Amount", "Rs. 250")));
        assertEquals("4,750.00", server.bank().balance(MOBILE));
    }

    /** Home after login, the first login's questions answered. */
    private Activity loggedIn() throws Exception {
        Activity home = homeAnswered(server, "5000");
        forgetStarted(home);
        return home;
    }

    /** Home's "Scan QR": the SDK's scan screen comes in front of Home. */
    private static Activity scanQr(Activity home) throws Exception {
        return scanQr(home, R.id.bottomMenu_AddIV);
    }

    /** The screen's scan entry: the SDK's scan screen comes in front of it. */
    private static Activity scanQr(Activity from, int entry) throws Exception {
        tap(from, entry);
        // The caller is paused and stopped before the SDK screen is taken, as when a screen covers
        // it; comeBack later undoes this.
        leave(from);
        Activity scan = nextScreen(from);
        assertTrue(scan instanceof ScanPayActivity);
        return scan;
    }

    /**
     * The tag with the QR code read on the scan screen, then on the SDK's confirm screen the
     * amount (Rs. 250.00) and "Pay": the SDK's screens close and Home comes back.
     */
    private static void payInSdk(Activity home, Activity scan, String qr, String payee) throws Exception {
        payInSdk(home, scan, sdkConfirm(scan, qr, payee));
    }

    /** The tag with the QR code read on the scan screen: the SDK's confirm screen for the payee. */
    private static Activity sdkConfirm(Activity scan, String qr, String payee) throws Exception {
        tagRead(scan, qr);
        Activity confirm = nextScreen(scan);
        assertTrue(confirm instanceof ConfirmPaymentActivity);
        see(confirm, "By tapping Pay you agree to pay " + payee + ".");
        return confirm;
    }

    /** On the SDK's confirm screen the amount (Rs. 250.00) and "Pay": the SDK's screens close and the app's comes back. */
    private static void payInSdk(Activity home, Activity scan, Activity confirm) throws Exception {
        // The SDK's amount field takes hundredths: 25000 shows as PKR 250.00.
        confirm.findViewById(com.pelvinex.mvisa.R.id.etAmountEt)
                .<android.widget.EditText>findViewById(com.pelvinex.mvisa.R.id.secondaryLabel).setText("25000");
        see(confirm, "PKR 250.00");
        confirm.findViewById(com.pelvinex.mvisa.R.id.pay_button).performClick();
        idle(200);

        // Robolectric does not hand a finished screen's result to its caller. The confirm screen's
        // result is passed to the scan screen by hand, which lets the scan screen finish too.
        assertTrue("the SDK's confirm screen stays", confirm.isFinishing());
        ShadowActivity shadowConfirm = shadowOf(confirm);
        shadowOf(scan).receiveResult(confirm.getIntent(), shadowConfirm.getResultCode(), shadowConfirm.getResultIntent());
        assertTrue("the SDK's scan screen stays", scan.isFinishing());
        comeBack(home);
    }

    /** The app's QR confirm screen (Home's or the login screen's) shows the payee and amount; "Pay", then the bank's "Confirm" sheet. */
    private static void confirmOnHome(Activity home, String payee) throws Exception {
        see(home, "Confirm QR payment");
        assertTrue(texts(home).contains("250.00"));
        tap(home, R.id.btnSubmit);
        see(home, payee);
        see(home, "Rs. 250");
        tap(home, R.id.confirmPaymentPayBtn);
        see(home, "Enter your PIN");
    }

    /** The receipt's texts, from its title on. */
    private static List<String> receipt(Activity home) throws InterruptedException {
        see(home, "Transaction successful");
        List<String> texts = texts(home);
        // see() has already waited for the title, so indexOf never returns -1 here.
        return texts.subList(texts.indexOf("Transaction successful"), texts.size());
    }

    /** An NFC tag holding the text, held to the scan screen. */
    private static void tagRead(Activity scan, String text) throws InterruptedException {
        Bundle ndef = new Bundle();
        // The QR text goes in as an NDEF text record on a mock type 2 tag. The tag's id bytes are
        // arbitrary.
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createTextRecord("en", text)));
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        // The scan screen is already running, so the tag arrives as a new intent, as with
        // foreground dispatch.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(scan, intent);
        idle(200);
    }

    /** The screen that the activity started, if any; its permission request answered with "Allow". */
    private static Intent startedScreen(Activity from) {
        Intent next;
        // This drains every started intent. Permission requests are answered with all-zero
        // results, which equal PERMISSION_GRANTED. The first intent naming a component is
        // returned, and intents with neither are dropped.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(from).getLastRequestedPermission();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) && request != null) {
                shadowOf(from.getApplication()).grantPermissions(request.requestedPermissions);
                from.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            } else if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Another app screen comes in front: the activity is paused and stopped, as on a device. */
    private static void leave(Activity activity) {
        // Going through the activity's perform methods runs its own callbacks and its fragments'
        // too, not only the shadow's state.
        ActivityReflector lifecycle = reflector(ActivityReflector.class, activity);
        lifecycle.performPause();
        lifecycle.performStop(false, "covered by the SDK");
    }

    /** The screens in front are gone: the activity is restarted and resumed. */
    private static void comeBack(Activity activity) throws InterruptedException {
        ActivityReflector lifecycle = reflector(ActivityReflector.class, activity);
        lifecycle.performRestart(true);
        lifecycle.performResume(false, "back from the SDK");
        idle(300);
    }

    private static String tlv(String id, String value) {
        // The id, a two-digit length, then the value: tlv("59", "TEA SHOP") gives "5908TEA SHOP".
        // A value of 100 characters or more would give a three-digit length and break the layout.
        return id + String.format("%02d", value.length()) + value;
    }

    /** A merchant-presented EMV QR code (Rs., Lahore), with the payee's mobile number when given; CRC appended. */
    private static String qr(String name, String mobile) {
        // Tag 62 nests sub-tag 02 holding the mobile number. "6304", the CRC's id and length, is
        // part of the data the CRC covers.
        String data = tlv("00", "01") + tlv("01", "12") + tlv("02", "4111111111111111") + tlv("52", "5812")
                + tlv("53", "586") + tlv("58", "PK") + tlv("59", name) + tlv("60", "LAHORE")
                + (mobile == null ? "" : tlv("62", tlv("02", mobile))) + "6304";
        // CRC-16 with start 0xFFFF and polynomial 0x1021, unreflected. The shifts can grow past 16
        // bits, so the result is masked to four uppercase hex digits.
        int crc = 0xFFFF;
        for (byte b : data.getBytes()) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return data + String.format("%04X", crc & 0xFFFF);
    }
}
