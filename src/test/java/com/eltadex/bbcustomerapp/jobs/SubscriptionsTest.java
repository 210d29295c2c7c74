/*
 * Runs Home's subscription screens end to end against the bank server, starting from a home screen
 * answered with a balance of 1000. Each test opens the Music Plus detail page through
 * openMusicPlus. It then checks the page's web content, a purchase with the terms box, address and
 * PIN, stopping the renewal, feedback from Support, or the page across rotation and recreation.
 * Results are read back from the bank as well as from the screen: the balance after the purchase
 * and the address entered.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.MOBILE;
import static com.eltadex.bbcustomerapp.JobSteps.PIN;
import static com.eltadex.bbcustomerapp.JobSteps.forgetStarted;
import static com.eltadex.bbcustomerapp.JobSteps.homeAnswered;
import static com.eltadex.bbcustomerapp.JobSteps.message;
import static com.eltadex.bbcustomerapp.JobSteps.pin;
import static com.eltadex.bbcustomerapp.JobSteps.press;
import static com.eltadex.bbcustomerapp.JobSteps.rotate;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.texts;
import static com.eltadex.bbcustomerapp.JobSteps.type;
import static com.eltadex.bbcustomerapp.JobSteps.view;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static com.eltadex.bbcustomerapp.JobSteps.waitView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Subscriptions from Home's "My subscriptions": a package's detail page (its web page), buying it
 * (the terms must be ticked; delivery address and PIN), stopping its renewal, and feedback from
 * Support (an empty one refused, then recorded by the bank).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest extends JobTest {

    @Test
    public void detailPageLoadsThePackagePage() throws Exception {
        Activity home = homeAnswered(server, "1000");

        openMusicPlus(home);

        WebView page = waitView(home, R.id.BundleHtml);
        // The detail page loads the package's page from the bank server's own address, with the
        // package code as the last path segment.
        assertEquals(server.url() + "/package/MUSIC_PLUS", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void buyThenStopRenewingAndGiveFeedback() throws Exception {
        Activity home = homeAnswered(server, "1000");

        openMusicPlus(home);
        tap(home, "SUBSCRIBE NOW");
        // Subscribing before ticking the terms box is refused with this message.
        assertEquals("Please Accept Terms & Condition For Bundle Subscription", message(home));
        tap(home, R.id.cb_resubscrib);
        tap(home, "SUBSCRIBE NOW");
        tap(home, R.id.editAdress);
        type(home, R.id.edt_address, "House 12, Street 4, Karachi");
        tap(home, R.id.buyBundleProcess);
        // The monthly price is confirmed on the receipt before the PIN is entered.
        see(home, "Rs. 99 / month");
        tap(home, R.id.transactionReceiptNext);
        pin(home, PIN);
        see(home, "Transaction successful");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forgetStarted(home);
        tap(home, R.id.transactionReceiptShare);                 // the gallery refuses the picture here, so the app hands it on
        Intent share = waitFor("the share sheet", () -> Shadows.shadowOf(home).getNextStartedActivity());
        // The share intent wraps the real one in EXTRA_INTENT, whose EXTRA_STREAM holds the
        // picture's content Uri.
        Uri picture = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Cutting everything from "external/" on leaves only the provider authority, so the check
        // ignores the file's path.
        assertEquals("content://com.eltadex.bbcustomerapp.provider/", picture.toString().replaceAll("external/.*", ""));
        view(home, R.id.transactionReceiptSave).performClick();  // the picture is taken a second later...
        view(home, R.id.transactionReceiptOK).performClick();
        // Runs the work the OK click queued on the main looper before the rating screen's back
        // view is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view(home, R.id.backFromCustomerRating).performClick();
        // At most 500 rounds of 20 ms, about ten seconds of real time, idling the looper each
        // round until the receipt's OK view is gone.
        for (int i = 0; i < 500 && view(home, R.id.transactionReceiptOK) != null; i++) {   // ...after the receipt is left
            Shadows.shadowOf(Looper.getMainLooper()).idle();                               // (the clock stands still)
            Thread.sleep(20);
        }
        see(home, "Available balance");
        // 1000 less the 99 monthly price leaves 901.00.
        assertEquals("901.00", server.bank().balance(MOBILE));
        assertEquals("House 12, Street 4, Karachi", server.bank().customer(MOBILE).address);

        openMusicPlus(home);
        tap(home, "CANCEL SUBSCRIPTION");
        see(home, "Stop renewing Music Plus?");
        tap(home, "Yes I'm sure");
        pin(home, PIN);
        see(home, "Your Music Plus subscription has been cancelled.");
        tap(home, "OKAY");
        openMusicPlus(home);
        // After the PIN-confirmed cancellation the detail page offers SUBSCRIBE NOW again in place
        // of CANCEL SUBSCRIPTION.
        see(home, "SUBSCRIBE NOW");                              // the bank no longer renews it

        tap(home, R.id.back);
        tap(home, R.id.bottomMenu_supportIV);
        tap(home, "Feedback");
        tap(home, R.id.submitBtn);
        // Submitting with the feedback box empty is refused with this message.
        assertEquals("Please enter your feedback", message(home));
        type(home, R.id.edt_FeedBack, "Please add more music packages");
        tap(home, R.id.submitBtn);
        String recorded = message(home);
        // The regex needs one or more digits after the # and escapes both full stops so they match
        // literally.
        assertTrue(recorded, recorded.matches("Thank you\\. Your feedback is recorded as #\\d+\\."));
    }

    @Test
    public void detailPageKeepsThroughRotationAndARecreatedHomeStartsAtHome() throws Exception {
        Activity home = homeAnswered(server, "1000");
        openMusicPlus(home);
        ActivityController<?> screen = rotate(home);
        // Getting the same activity object back shows the turn did not recreate it, and the next
        // tap still reaches the detail page's subscribe button.
        assertSame(home, screen.get());
        tap(home, "SUBSCRIBE NOW");
        assertEquals("Please Accept Terms & Condition For Bundle Subscription", message(home));

        // A full recreation, unlike the turn, gives a new activity that opens on My subscriptions
        // without the detail page.
        Activity again = screen.recreate().get();
        see(again, "My subscriptions");
        assertFalse(texts(again).contains("Subscription Detail"));
    }

    /** Home's "My subscriptions", then the Entertainment group's first package, Music Plus. */
    private static void openMusicPlus(Activity home) throws Exception {
        tap(home, "My subscriptions");
        press(home, "Entertainment");
        see(home, "Subscription Detail");
    }
}
