/*
 * Pays from the wallet through several flows against the test bank. Each test seeds the bank with
 * the bills or merchant it needs, starts from Home with a known balance, and ends by comparing the
 * balance Home shows with the one the bank holds. Most flows first enter an input that must be
 * refused, then enter the valid one on the same screen. From there, confirmWithPin or the
 * equivalent steps carry the payment through confirmation, the PIN, the receipt and a skipped
 * rating. Mobile recharge shows its forms as pages of a view pager, so page finds the page on show
 * and typeIn and findViewById work inside it rather than on the whole screen.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.MOBILE;
import static com.eltadex.bbcustomerapp.JobSteps.PIN;
import static com.eltadex.bbcustomerapp.JobSteps.fill;
import static com.eltadex.bbcustomerapp.JobSteps.homeAnswered;
import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.message;
import static com.eltadex.bbcustomerapp.JobSteps.pin;
import static com.eltadex.bbcustomerapp.JobSteps.press;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.skipRating;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.tapRow;
import static com.eltadex.bbcustomerapp.JobSteps.top;
import static com.eltadex.bbcustomerapp.JobSteps.type;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static com.eltadex.bbcustomerapp.JobSteps.waitView;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppStart;

/**
 * Paying from the wallet through Home's tiles and Account services: bills of two companies (an
 * unknown consumer number and a wrong PIN refused with the bank's message), a retail payment to a
 * merchant (an empty amount refused), mobile recharge of a prepaid and a postpaid number (an
 * invalid number refused), and a bundle bought from the Bundle cards; each ends with the balance
 * that Home shows and the bank holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends JobTest {

    /**
     * 11 digits starting with 03, the form the recharge screen asks for; the postpaid bill is also
     * registered under this number.
     */
    private static final String FRIEND = "03007654321";

    @Test
    public void payBillsOfTwoCompanies() throws Exception {
        // Each bill is keyed by its company code and consumer number; 1200 and 700 taken from a
        // 5000 balance leave the 3100 checked at the end.
        server.bank().addBill("CITY_ELECTRIC", "1234567890", "Ali Raza", "1200", "28/02/2030");
        server.bank().addBill("NORTH_POWER", "55667788990", "Ali Raza", "700", "15/03/2030");
        Activity home = homeAnswered(server, "5000");

        tap(home, "PAY\nBILLS");
        tap(home, "ELECTRICITY");
        // An unknown consumer number must be refused with a message naming the number and the
        // company before the known number is typed over it.
        type(home, R.id.edtConsumerNumber, "9999999999");
        tap(home, R.id.payBills_btn);
        assertEquals("No bill was found for consumer number 9999999999 at City Electric Supply.", message(home));

        type(home, R.id.edtConsumerNumber, "1234567890");
        tap(home, R.id.payBills_btn);
        see(home, "Confirm details");
        see(home, "Rs. 1,200");
        tap(home, R.id.transactionReceiptNext);
        // A PIN that doesn't match the customer's is refused with one attempt gone; the right PIN
        // on the same screen then completes the payment.
        pin(home, "246802");
        assertEquals("Incorrect PIN. 2 attempt(s) left.", message(home));
        pin(home, PIN);
        see(home, "Transaction successful");
        tap(home, R.id.transactionReceiptOK);
        skipRating(home);

        tap(home, "PAY\nBILLS");
        tap(home, "ELECTRICITY");
        // The second bill belongs to another company, so the company spinner is switched by its
        // displayed name before the number is typed.
        select(home, R.id.spnBillCompany, "Northern Power Company");
        type(home, R.id.edtConsumerNumber, "55667788990");
        tap(home, R.id.payBills_btn);
        see(home, "Rs. 700");
        confirmWithPin(home);

        see(home, "Rs. 3,100.00");
        assertEquals("3,100.00", server.bank().balance(MOBILE));
    }

    @Test
    public void retailPaymentToMerchant() throws Exception {
        // Registers a merchant under id 1001 with a name, type, coordinates and address; the test
        // types that id and expects the name on the confirm screen.
        server.bank().addAgent("1001", "Corner Store", "AGENT", 24.86, 67.01, "Shop 4, Main Road");
        Activity home = homeAnswered(server, "2000");

        tap(home, R.id.bottomMenu_profileIV);
        tapRow(home, R.id.accountService_rv, "Retail Payment");
        type(home, R.id.merchantID, "1001");
        tap(home, R.id.subscriptionSubmit);
        // The merchant id alone is refused for lack of an amount; 350 is then typed, and 2000
        // minus 350 leaves the 1650 checked later.
        assertEquals("Please enter an amount", message(home));

        type(home, R.id.edt_displayName, "350");
        tap(home, R.id.subscriptionSubmit);
        see(home, "Corner Store");
        confirmWithPin(home);

        see(home, "Rs. 1,650.00");
        assertEquals("1,650.00", server.bank().balance(MOBILE));
    }

    @Test
    public void rechargePrepaidAndPostpaid() throws Exception {
        server.bank().addBill("ORBIT_POSTPAID", FRIEND, "Sara Khan", "850", "28/02/2030");
        Activity home = homeAnswered(server, "5000");

        tap(home, "MOBILE\nRECHARGE");
        tap(home, "PREPAID");
        View page = page(home);
        // 0412345 neither starts with 03 nor has 11 digits, so the page's own error text must
        // appear; it is read from the page's visible texts, not from a message.
        typeIn(page, R.id.mr_mobileNumberET, "0412345");
        page.findViewById(R.id.next).performClick();
        waitFor("the number's error", () -> AppStart.visibleTexts(page)
                .contains("Mobile number must start with 03 and have 11 digits"));

        typeIn(page, R.id.mr_mobileNumberET, FRIEND);
        page.findViewById(R.id.next).performClick();
        // 500 prepaid and the 850 postpaid bill taken from 5000 leave the 3650 checked at the end.
        see(home, "[Amount (Rs.)]");
        press(home, "500");
        press(home, R.id.next);
        see(home, "Confirm payment");
        tap(home, R.id.confirmPaymentPayBtn);
        pin(home, PIN);
        see(home, "Orbit Mobile Prepaid");
        tap(home, R.id.receiptSheet_ok);
        skipRating(home);

        tap(home, "MOBILE\nRECHARGE");
        tap(home, "POSTPAID");
        View postpaid = page(home);
        typeIn(postpaid, R.id.mr_mobileNumberET, FRIEND);
        postpaid.findViewById(R.id.next).performClick();
        // Looking up the postpaid number shows the bill holder's name before the amount is entered
        // and paid.
        see(home, "Sara Khan");
        fill(home, R.id.mr_mobileNumberET, "850");
        press(home, R.id.next);
        pin(home, PIN);
        see(home, "Orbit Mobile Postpaid");
        tap(home, R.id.receiptSheet_ok);
        skipRating(home);

        see(home, "Rs. 3,650.00");
        assertEquals("3,650.00", server.bank().balance(MOBILE));
    }

    @Test
    public void bundleFromBundleCards() throws Exception {
        Activity home = homeAnswered(server, "1000");

        tap(home, "MOBILE\nRECHARGE");
        tap(home, "Mobile Bundles");
        // The weekly bundle's card leads to a confirm screen that lists its contents; the balance
        // falling from 1000 to 860 means a charge of 140.
        press(home, "Orbit Mobile Weekly");
        fill(home, R.id.mr_mobileNumberET, FRIEND);
        press(home, R.id.next);
        see(home, "Confirm payment");
        see(home, "2 GB data, 500 on-net minutes, 500 SMS, valid for 7 days");
        tap(home, R.id.confirmPaymentPayBtn);
        pin(home, PIN);
        see(home, "Transaction successful");
        tap(home, R.id.receiptSheet_ok);
        skipRating(home);

        see(home, "Rs. 860.00");
        assertEquals("860.00", server.bank().balance(MOBILE));
    }

    /** The confirm screen's Next, the PIN, the receipt's OK and the rating skipped: Home. */
    private static void confirmWithPin(Activity home) throws Exception {
        tap(home, R.id.transactionReceiptNext);
        pin(home, PIN);
        see(home, "Transaction successful");
        tap(home, R.id.transactionReceiptOK);
        skipRating(home);
    }

    /** The page that the top screen's view pager shows. */
    private static View page(Activity a) throws Exception {
        // Retries until the top screen has its pager and a laid-out child. A ViewPager scrolls so
        // that the page on show starts at its scroll offset, so the child whose left edge equals
        // scrollX is that page. A zero width skips children that are not laid out yet.
        return waitFor("the shown page", () -> {
            ViewPager pager = (ViewPager) top(a, R.id.mr_bundle_ViewPager);
            if (pager == null) return null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0) return child;
            }
            return null;
        });
    }

    /** Types into this page's field (its MaterialEditText). */
    private static void typeIn(View page, int id, String text) throws Exception {
        ((MaterialEditText) page.findViewById(id)).setText(text);
        // The text is set straight on the field found inside the page, with no key events; the
        // short idle lets queued work run before the next step.
        idle(50);
    }

    /** Picks the spinner's item with this text. */
    private static void select(Activity a, int spinnerId, String item) throws Exception {
        Spinner spinner = waitView(a, spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared through String.valueOf, so an item that isn't a string matches on
            // its toString, and a null item compares as "null".
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // Only the first matching item is selected; the idle gives the selection callback
                // time to run before returning.
                idle(200);
                return;
            }
        }
        // A name not in the list fails the test here instead of leaving the previous company
        // selected.
        throw new AssertionError(item + " is not in the list");
    }
}
