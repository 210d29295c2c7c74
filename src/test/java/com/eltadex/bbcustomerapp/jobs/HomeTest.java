/*
 * Robolectric tests of Home and the screens around it, driven against the test server's bank. Each
 * test seeds the bank with a promotion, customers or deposits before opening the app, drives it
 * through JobSteps helpers, and checks both the screen and the bank's stored balances or answers.
 * payWithPurpose finishes a transfer already prefilled on the send-money screen. clickRow taps a
 * RecyclerView row once the adapter has bound it, and detail reads the HTML handed to the
 * notification web view.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.MOBILE;
import static com.eltadex.bbcustomerapp.JobSteps.PASSWORD;
import static com.eltadex.bbcustomerapp.JobSteps.PIN;
import static com.eltadex.bbcustomerapp.JobSteps.home;
import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.loggedIn;
import static com.eltadex.bbcustomerapp.JobSteps.nextScreen;
import static com.eltadex.bbcustomerapp.JobSteps.pin;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.settle;
import static com.eltadex.bbcustomerapp.JobSteps.skipRating;
import static com.eltadex.bbcustomerapp.JobSteps.start;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home and what hangs off it: the bank's promotion on the login screen, the Repeat tab after a
 * transfer, the notification bell after deposits, the remarketing question of the first login,
 * the drawer and logging out from Home's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends JobTest {

    @Test
    public void promotionShowsAndItsLinkOpens() throws Exception {
        // Set before start so the login screen gets the promotion from the bank.
        server.bank().setPromotion("Win Rs. 5,000 cashback this week", "https://promo.example/cashback");

        Activity login = start();
        see(login, "Win Rs. 5,000 cashback this week");
        tap(login, "Win Rs. 5,000 cashback this week");

        // The tap hands the link to another app through a view intent, which Robolectric records
        // instead of launching.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://promo.example/cashback", opened.getDataString());
    }

    @Test
    public void repeatTabListsTheTransferAndPaysItAgain() throws Exception {
        // The friend starts at zero, so both transfers show in its final balance.
        server.bank().registerCustomer(FRIEND, "Sara Khan", "Other#123", "246802", "0");
        Activity home = loggedIn(server, "5000");
        addOwnBankBeneficiary(server, home);
        type(home, R.id.beneficiarySMAmount, "1200");
        payWithPurpose(home);
        tap(home, R.id.transactionReceiptOK);
        skipRating(home);

        tap(home, "REPEAT");
        see(home, "Transfer to Sara Khan");
        see(home, "Rs. 1,200.00");
        // Row 0 is the transfer just made; tapping it reopens send money with the amount filled
        // in.
        clickRow(home, R.id.repeat_listRV, 0);
        assertEquals("1200", text(home, R.id.beneficiarySMAmount));
        payWithPurpose(home);

        // Two transfers of 1,200: the sender goes from 5,000 to 2,600 and the friend from 0 to
        // 2,400.
        assertEquals("2,600.00", server.bank().balance(MOBILE));
        assertEquals("2,400.00", server.bank().balance(FRIEND));
    }

    @Test
    public void bellListsTwoDepositsEachWithItsAmount() throws Exception {
        // The customer exists with remarketing already answered, so the first-login question does
        // not cover Home, and both deposits are in before the login.
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, PIN, "100").remarketing = "NO";
        server.bank().deposit(MOBILE, "250");
        server.bank().deposit(MOBILE, "1750");
        Activity home = loggedIn();

        tap(home, R.id.notificationBell);
        RecyclerView list = waitView(home, R.id.notification_rv);
        // Notifications load after the screen opens, so the adapter count is polled rather than
        // read once.
        waitFor("two notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(texts(home).contains("Cash deposit"));

        // The later deposit, 1,750, is first: the list runs from latest to earliest.
        clickRow(home, R.id.notification_rv, 0);
        assertTrue(detail(home).contains("Rs. 1,750.00 was credited"));
        tap(home, R.id.backFromNotificationDetail);
        // Back on the list, the second row is the earlier 250 deposit.
        clickRow(home, R.id.notification_rv, 1);
        assertTrue(detail(home).contains("Rs. 250.00 was credited"));
    }

    @Test
    public void remarketingSheetOnFirstLoginKeepsTheAnswer() throws Exception {
        Activity home = home(server, "1500");

        see(home, "Would you like to receive offers and updates from us?");
        tap(home, "Yes");

        // The answer reaches the bank asynchronously, so the stored value is polled.
        waitFor("the bank keeps the answer", () -> "YES".equals(server.bank().customer(MOBILE).remarketing));
        assertFalse(texts(home).contains("Would you like to receive offers and updates from us?"));
    }

    @Test
    public void drawerShowsItsEntriesAndLogoutLeavesTheNumberFilled() throws Exception {
        Activity home = loggedIn(server, "1500");

        tap(home, R.id.menuIV);
        // Waits for the drawer to finish opening; the matching call below waits for it to close
        // before the toolbar's logout is tapped.
        settle(home, true);
        assertTrue(texts(home).containsAll(java.util.List.of("Edit profile", "Account services", "Activity log",
                "Add money", "Agent locator", "Customer support", "FAQs", "Change PIN", "Terms and conditions")));
        tap(home, R.id.homeDrawerMenu_BackIV);
        settle(home, false);

        tap(home, R.id.menuLogout);
        see(home, "Do you want to logout?");
        tap(home, "Yes");

        Activity login = nextScreen(home);
        assertTrue(login instanceof AuthenticationActivity);
        TextView number = waitView(login, R.id.login_usernameET);
        // After logout the login screen keeps the customer's number filled in and disabled.
        assertEquals(MOBILE, number.getText().toString());
        assertFalse(number.isEnabled());
    }

    /** On the send-money screen: a purpose, "Send money", the confirmation's Next, the PIN. */
    private void payWithPurpose(Activity home) throws Exception {
        ((Spinner) waitView(home, R.id.spnPurposeOfPaymentSM)).setSelection(1);
        // Index 1 picks the entry after the spinner's first one; the short idle lets the selection
        // take effect before sending.
        idle(100);
        tap(home, "Send money");
        tap(home, R.id.transactionReceiptNext);
        pin(home, PIN);
        // The transfer only counts as done once the success screen shows.
        see(home, "Transaction successful");
    }

    /** Clicks the row that the list's adapter binds at this position. */
    private static void clickRow(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = waitView(activity, listId);
        // Rows appear after the data loads, so the item count must cover the position before
        // scrolling.
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition is null for rows that are not laid out, so the list is
        // scrolled first and the holder polled until it is bound.
        list.scrollToPosition(position);
        idle(100);
        waitFor("row " + position + " bound", () -> list.findViewHolderForAdapterPosition(position)).itemView.performClick();
        idle(200);
    }

    /** The notification detail's text as its web view was given it. */
    private static String detail(Activity home) throws Exception {
        WebView page = waitView(home, R.id.NotificationWebview);
        return waitFor("the notification's text", () -> {
            // The shadow records the last loadDataWithBaseURL call; it is null until the page
            // loads, and waitFor retries while the result is null.
            String data = shadowOf(page).getLastLoadDataWithBaseURL() == null ? null : shadowOf(page).getLastLoadDataWithBaseURL().data;
            return data;
        });
    }
}
