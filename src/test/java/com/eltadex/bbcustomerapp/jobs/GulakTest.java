/*
 * Robolectric tests of the gulak savings screens against the test server's bank, each starting
 * from Home with Rs. 20,000. The private helpers chain in a fixed order: firstOpen clears the
 * intro that only the first visit shows, getGulak buys the shown gulak up to the PIN screen,
 * enterPin types into the newest PIN field, and done leaves the receipt and rating to return to
 * Home. Each test then checks Home's gulak balance and the bank's wallet balance, with the bank's
 * clock moved forward where maturity is needed.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gulak savings from Home's gulak balance: the intro on the first open, buying gulaks (a wrong PIN
 * first), the balance Home shows, a matured gulak's claim-reward dialog on Home, its claim with
 * the reward and buying it again, and breaking a gulak from My Gulaks.
 */
@RunWith(RobolectricTestRunner.class)
public class GulakTest extends JobTest {

    @Test
    public void twoGulaksBoughtShowTheirTotalOnHome() throws Exception {
        Activity home = home(server, "20000");
        firstOpen(home);
        getGulak(home);
        // A wrong PIN costs one attempt and leaves the flow on a PIN screen, where the correct one
        // is entered next.
        pin(home, "111111");
        assertEquals("Incorrect PIN. 2 attempt(s) left.", message(home));
        enterPin(home, PIN);
        done(home);
        see(home, "Gulak balance: Rs. 2,500");

        tap(home, R.id.llGulakBalance);
        tap(home, "Get another Gulak");
        tap(home, R.id.btnForwards);
        getGulak(home);
        enterPin(home, PIN);
        done(home);

        // The second purchase adds Rs. 5,000 (2,500 to 7,500), so the wallet falls from 20,000 to
        // 12,500.
        see(home, "Gulak balance: Rs. 7,500");
        assertEquals("12,500.00", server.bank().balance(MOBILE));
    }

    @Test
    public void maturedGulakIsClaimedFromHomeWithItsRewardAndBoughtAgain() throws Exception {
        Activity home = home(server, "20000");
        firstOpen(home);
        getGulak(home);
        enterPin(home, PIN);
        done(home);
        // Moves the bank's clock 366 days ahead so the gulak bought today counts as matured; Home
        // is then reached through a fresh login, where it shows the reward.
        server.bank().passDays(366);
        forgetStarted(home);

        home = nextScreen(logIn(MOBILE, PASSWORD));
        see(home, "Your reward");
        assertTrue(texts(home).contains("Rs. 200"));
        tap(home, "Claim reward");
        see(home, "Your Gulak balance is Rs. 2,500 with a reward of Rs. 200.");
        tap(home, "Claim Reward");
        see(home, "Matured on ");
        tap(home, R.id.confirmPaymentPayBtn);
        enterPin(home, PIN);
        see(home, "You have received Rs. 2500 and a reward of Rs. 200 in your account.");
        // 20,000 less the 2,500 saved, plus the 2,500 back and the 200 reward, gives 20,200.
        assertEquals("20,200.00", server.bank().balance(MOBILE));
        tap(home, "OK");
        tap(home, "Buy again");
        see(home, "Your Gulak: Rs. 2500");
        tap(home, R.id.btnGetGulak);
        tap(home, R.id.confirmPaymentPayBtn);
        enterPin(home, PIN);
        done(home);

        see(home, "Gulak balance: Rs. 2,500");
        // Buying the same gulak again takes 2,500 from 20,200, leaving 17,700.
        assertEquals("17,700.00", server.bank().balance(MOBILE));
    }

    @Test
    public void firstOpenOfGulaksShowsTheIntroWithTheTopReward() throws Exception {
        Activity home = home(server, "20000");
        tap(home, R.id.llGulakBalance);
        see(home, "Welcome to Gulak");
        // The intro quotes the largest reward on offer.
        assertTrue(texts(home).contains("Save in a Gulak and earn a reward of up to Rs. 800."));
        tap(home, "Got it");
        tap(home, R.id.backFromGulak);

        // A second visit goes straight to the gulak list, without the intro.
        tap(home, R.id.llGulakBalance);
        see(home, "Golden Gulak");
        assertFalse(texts(home).contains("Welcome to Gulak"));
    }

    @Test
    public void breakingAGulakFromMyGulaksPaysBackItsAmount() throws Exception {
        Activity home = home(server, "20000");
        firstOpen(home);
        getGulak(home);
        enterPin(home, PIN);
        done(home);

        tap(home, R.id.llGulakBalance);
        // The start date is the purchase day, so it is formatted from today's date.
        see(home, "Started on " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        tap(home, R.id.btnBreakGulak);
        see(home, "If you break your Gulak now, you will get your amount back without a reward.");
        tap(home, R.id.btnOK);
        see(home, "Broken before ");
        tap(home, R.id.confirmPaymentPayBtn);
        enterPin(home, PIN);
        see(home, "Your Gulak amount has been returned to your account.");
        tap(home, "OK");

        // With the only gulak broken, Home shows no gulak balance, and the wallet is back to the
        // full 20,000 because no reward is paid.
        see(home, "Gulak balance: Rs. --");
        see(home, "Rs. 20,000.00");
        assertEquals("20,000.00", server.bank().balance(MOBILE));
    }

    /** Opens the gulaks from Home's gulak balance the first time and closes the intro. */
    private static void firstOpen(Activity home) throws InterruptedException {
        tap(home, R.id.llGulakBalance);
        tap(home, "Got it");
    }

    /** On the gulak list: the shown gulak's "Get Gulak", its longest tenure, then Confirm. */
    private static void getGulak(Activity home) throws InterruptedException {
        // The pager is only usable once its adapter is set, so both are polled for.
        ViewPager pager = waitFor("the gulak list", () -> {
            ViewPager p = view(home, R.id.viewPager);
            return p != null && p.getAdapter() != null ? p : null;
        });
        // Lets the current page's fragment create its view, since requireView throws until it has
        // one.
        idle(200);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).requireView();
        page.findViewById(R.id.btnGetGulak).performClick();
        see(home, "Select tenure");
        // The tenure sheet reuses the btnGetGulak id for its own confirming button.
        tap(home, R.id.btnGetGulak);
        tap(home, R.id.confirmPaymentPayBtn);
    }

    /** The PIN on the PIN screen opened last (earlier ones stay under it until the flow ends). */
    private static void enterPin(Activity home, String pin) throws InterruptedException {
        // Stacked PIN screens share the field id, so last takes the newest one, the one that is
        // showing.
        TextView field = waitFor("the PIN screen", () -> (TextView) last(home.getWindow().getDecorView(), R.id.pin_hidden_edittext));
        field.setText(pin);
        // Gives the app time to act on the complete PIN.
        idle(300);
    }

    /** The receipt's OK, then the rating screen's back arrow: Home. */
    private static void done(Activity home) throws InterruptedException {
        tap(home, R.id.receiptSheet_ok);
        skipRating(home);
    }
}
