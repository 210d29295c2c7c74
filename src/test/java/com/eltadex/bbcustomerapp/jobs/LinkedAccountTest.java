package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Linking a core account to the wallet from Account services (Link Accounts: pick the account,
 * the OTP SMS, the PIN), and moving money in and out of the linked account from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountTest extends JobTest {

    /**
     * Two core accounts under the same customer. The second is the one linked, so the test can
     * tell whether the wrong row was used.
     */
    private static final String FIRST = "0012345678901";
    private static final String SECOND = "0012345678902";

    @Test
    public void linkingTheSecondCoreAccountShowsItWithItsBalance() throws Exception {
        Activity home = linkedAccounts();

        // On the linked account's screen this field shows the account number, not an amount.
        assertEquals(SECOND, ((TextView) view(home, R.id.homeAmount2)).getText().toString());
        assertEquals("Rs. 50,000.00", linkedBalance(home));
    }

    @Test
    public void transferInAndOutMoveMoneyBetweenWalletAndLinkedAccount() throws Exception {
        Activity home = linkedAccounts();

        transfer(home, "Transfer In", "Transfer in", "2000");
        // 1500 in the wallet plus 2000 gives 3,500.00. The linked account falls from 50,000 to
        // 48,000.
        assertEquals("3,500.00", server.bank().balance(MOBILE));
        openLinkedAccount(home);
        assertEquals("Rs. 48,000.00", linkedBalance(home));

        // Moving 500 back leaves 3,000.00 in the wallet and 48,500.00 in the linked account.
        transfer(home, "Transfer Out", "Transfer out", "500");
        assertEquals("3,000.00", server.bank().balance(MOBILE));
        openLinkedAccount(home);
        assertEquals("Rs. 48,500.00", linkedBalance(home));
    }

    @Test
    public void linkNowWithNoBankAccountLeavesNoSpinner() throws Exception {
        Activity home = homeAnswered(server, "1500");
        tap(home, R.id.bottomMenu_profileIV);
        tap(home, "Link Accounts");
        see(home, "You have no linked account.");
        tap(home, R.id.linkCallForEmpty);
        idle(500);
        // The empty state's link button must not leave the shared progress dialog up when there is
        // no account to list.
        assertFalse("the progress dialog stays up", Util.ProgressDialog.INSTANCE.isShowing());
    }

    /**
     * Home with two core accounts at the bank; Link Accounts lists both by number, the second is
     * picked (its row marked), Link account, the OTP SMS starts the PIN step, the PIN links it;
     * the receipt, the rating, and Link Accounts again: the linked account's screen.
     */
    private Activity linkedAccounts() throws Exception {
        Activity home = homeAnswered(server, "1500");
        server.bank().addCoreAccount(MOBILE, FIRST, "20000");
        server.bank().addCoreAccount(MOBILE, SECOND, "50000");
        tap(home, R.id.bottomMenu_profileIV);
        tap(home, "Link Accounts");
        tap(home, "Link now");
        // Waits for the list to show both accounts before one is picked.
        row(home, FIRST);
        tap(home, SECOND);
        // Only the tapped row is marked, so picking one unmarks the other.
        assertTrue(row(home, SECOND).isSelected());
        assertFalse(row(home, FIRST).isSelected());
        tap(home, "Link account");
        see(home, "Waiting for the verification code");
        sms(server, MOBILE);
        see(home, "Enter your PIN");
        idle(2000);             // the PIN sheet stays up: no crash from the OTP sheet behind it
        pin(home, PIN);
        // The receipt shows the linked account's number.
        assertEquals(SECOND, see(home, SECOND));
        see(home, "Transaction successful");
        tap(home, "OK");
        rate(home);
        openLinkedAccount(home);
        return home;
    }

    /** Account services, Link Accounts: the linked account's screen. */
    private static void openLinkedAccount(Activity home) throws InterruptedException {
        tap(home, R.id.bottomMenu_profileIV);
        tap(home, "Link Accounts");
        see(home, "Unlink");
    }

    /** The balance on the linked account's screen (Home shows its own under the same id). */
    private static String linkedBalance(Activity home) {
        View number = view(home, R.id.homeAmount2);
        // Home shows its own balance under homeAmount, so the search starts from the account
        // number's parent to reach the linked account's balance.
        return ((TextView) ((View) number.getParent()).findViewById(R.id.homeAmount)).getText().toString();
    }

    /** The tab, then its amount and PIN and its button; the receipt and the rating. */
    private static void transfer(Activity home, String tab, String button, String amount) throws InterruptedException {
        tap(home, tab);
        TextView submit = waitFor(button, () -> {
            // The button's text also shows on its tab. Only the view with the submit id is the
            // button.
            for (View v : withText(home, button)) if (v.getId() == R.id.subscriptionSubmit) return (TextView) v;
            return null;
        });
        // Each tab's page has its own amount field, so the search climbs from the button until it
        // reaches the page that holds one.
        View page = submit;
        while (page.findViewById(R.id.edt_displayName) == null) page = (View) page.getParent();
        ((TextView) page.findViewById(R.id.edt_displayName)).setText(amount);
        ((TextView) page.findViewById(R.id.beneficiarySMOtp)).setText(PIN);
        submit.performClick();
        see(home, "Transaction successful");
        tap(home, "OK");
        rate(home);
    }

    /** The row of the Link Accounts list that shows this account number. */
    private static View row(Activity home, String number) throws InterruptedException {
        return waitFor(number, () -> {
            // The number's parent is the whole row, the view that carries the selected state.
            for (View v : withText(home, number)) if (v.getId() == R.id.accountNumber) return (View) v.getParent();
            return null;
        });
    }

    /** The rating screen after a receipt: five stars, Submit, no Play Store. */
    private static void rate(Activity home) throws InterruptedException {
        RatingBar stars = waitView(home, R.id.rv_ratingBar);
        stars.setRating(5);
        tap(home, R.id.submitBtn);
        // Declining here keeps the rating from opening the Play Store.
        tap(home, R.id.dialog_noTV);
    }
}
