/*
 * Runs payments to a beneficiary registered in setup. Each payment starts from a logged-in Home
 * with a set balance and ends with the screen and the test bank's balance or feedback checked.
 * Fingerprint hardware is shaped through Robolectric shadows before login. The same
 * ShadowFingerprintManager then decides each scan's outcome, first to turn on fingerprint login
 * from the drawer and later at the PIN screen. send fills the amount and purpose and submits, and
 * it is shared by all three tests; what follows depends on whether the balance covers the amount.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.MOBILE;
import static com.eltadex.bbcustomerapp.JobSteps.PIN;
import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.drawer;
import static com.eltadex.bbcustomerapp.JobSteps.loggedIn;
import static com.eltadex.bbcustomerapp.JobSteps.message;
import static com.eltadex.bbcustomerapp.JobSteps.pin;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.skipRating;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.text;
import static com.eltadex.bbcustomerapp.JobSteps.texts;
import static com.eltadex.bbcustomerapp.JobSteps.type;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static com.eltadex.bbcustomerapp.JobSteps.waitView;
import static com.eltadex.bbcustomerapp.jobs.SendMoneyTest.FRIEND;
import static com.eltadex.bbcustomerapp.jobs.SendMoneyTest.addOwnBankBeneficiary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirming a payment (a transfer to a beneficiary): with the fingerprint at the PIN screen once
 * fingerprint login is on, the customer rating after the receipt, and the insufficient-balance
 * sheet when the amount is more than the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentValidationTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test and registers the friend with a zero balance, so the beneficiary
        // added later is a customer the bank knows.
        server.bank().registerCustomer(FRIEND, "Sara Khan", "Other#123", "246802", "0");
    }

    @Test
    public void fingerprintPaysAtThePinScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag, a detected sensor and one enrolled fingerprint are all set before Home
        // starts, so the app sees a device able to use fingerprint login.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        Activity home = loggedIn(server, "5000");

        drawer(home, "Touch ID login");
        tap(home, "Accept");
        see(home, "Touch the fingerprint sensor");
        finger.authenticationSucceeds();
        // Waits on the toast's exact text to know that enabling has finished before any payment
        // starts.
        waitFor("fingerprint login on", () -> "Fingerprint login is enabled".equals(ShadowToast.getTextOfLatestToast()));

        addOwnBankBeneficiary(server, home);
        // 1200 sent from 5000 leaves 3800, the balance checked once a scan finally succeeds.
        send(home, "1200");
        tap(home, R.id.transactionReceiptNext);
        tap(home, R.id.validate_touchIV);
        see(home, "Touch the fingerprint sensor");
        // A failed scan shows the retry message, but the prompt stays open for the next attempt.
        finger.authenticationFails();
        see(home, "Cannot recognize your finger print. Please try again.");
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Sending Home to the background and back between the failed scan and the good one checks
        // that the pending fingerprint payment survives the lifecycle round trip.
        instrumentation.callActivityOnPause(home);         // the app goes to the background
        instrumentation.callActivityOnStop(home);
        instrumentation.callActivityOnRestart(home);       // and comes back
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        finger.authenticationSucceeds();
        see(home, "Transaction successful");
        assertEquals("3,800.00", server.bank().balance(MOBILE));

        // The receipt's OK asks for a rating; its back arrow skips it and returns Home.
        tap(home, R.id.transactionReceiptOK);
        skipRating(home);
        // A skipped rating is also reported to the bank, so the test waits for that feedback
        // entry; after it, neither the rating screen nor Send Money may remain.
        waitFor("the bank takes the skipped rating", () -> server.bank().feedback().contains(MOBILE + " skipped the rating"));
        assertFalse(texts(home).contains("Rate your experience"));
        assertFalse(texts(home).contains("Send Money"));
    }

    @Test
    public void ratingWantsACommentWhenLowAndFiveStarsReachTheBank() throws Exception {
        Activity home = loggedIn(server, "5000");
        addOwnBankBeneficiary(server, home);
        send(home, "1200");
        tap(home, R.id.transactionReceiptNext);
        see(home, "Enter your PIN");
        assertFalse(texts(home).contains("Use fingerprint"));   // no fingerprint login on this device
        pin(home, PIN);
        see(home, "Transaction successful");
        tap(home, R.id.transactionReceiptOK);

        RatingBar stars = waitView(home, R.id.rv_ratingBar);
        // Two stars without a comment is refused with a message; the same bar is then raised to
        // five, which is accepted.
        stars.setRating(2);
        tap(home, "Submit");
        assertEquals("Please add a comment", message(home));

        stars.setRating(5);
        tap(home, "Submit");
        see(home, "Do you want to rate on play store?");
        // Exactly one five-star entry must reach the bank, so a rating sent twice would fail here.
        assertEquals(1, server.bank().feedback().stream().filter(f -> f.startsWith(MOBILE + " rated 5")).count());
        tap(home, "No");
        see(home, "Available balance");
        assertFalse(texts(home).contains("Rate your experience"));
    }

    @Test
    public void moreThanTheBalanceShowsTheInsufficientBalanceSheet() throws Exception {
        // A balance of 1000 is below the 5000 sent, so the sheet shows error code 51 with both
        // amounts, and the bank's balance stays at 1000.
        Activity home = loggedIn(server, "1000");
        addOwnBankBeneficiary(server, home);

        send(home, "5000");

        see(home, "Insufficient balance");
        assertEquals("Error code: 51", text(home, R.id.txtErrorCode));
        assertEquals("Insufficient balance. Your balance is Rs. 1,000.00 and this needs Rs. 5,000.00.",
                text(home, R.id.txtMessage));
        tap(home, "Add money");
        see(home, "Available balance");
        assertEquals("1,000.00", server.bank().balance(MOBILE));
    }

    /** The amount, a purpose and "Send money". */
    private static void send(Activity home, String amount) throws Exception {
        type(home, R.id.beneficiarySMAmount, amount);
        ((Spinner) waitView(home, R.id.spnPurposeOfPaymentSM)).setSelection(1);
        idle(100);
        tap(home, "Send money");
    }
}
