package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.eltadex.bbcustomerapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bankserver.BankServer;

/**
 * Account services, from Home's profile button (the Account services list).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = startBank();
    }

    @After
    public void tearDown() {
        stopBank(server);
    }

    @Test
    public void balanceInquiryShowsWalletBalance() throws Exception {
        Activity home = services("1500");
        System.out.println("TEXTS " + texts(home));
        tapRow(home, R.id.accountService_rv, "Balance Inquiry");
        see(home, "1,500.00");
        System.out.println("TEXTS " + texts(home));
    }

    /** Home, then the profile button: the Account services list. */
    private Activity services(String balance) throws Exception {
        Activity home = home(server, balance);
        see(home, "Rs. ");
        tap(home, "No");   // the offers question after login
        tap(home, R.id.bottomMenu_profileIV);
        see(home, "Change PIN");
        return home;
    }

    /** Scrolls the list until the row with this text shows, and taps it. */
    private static void tapRow(Activity activity, int list, String text) throws InterruptedException {
        RecyclerView rv = waitView(activity, list);
        for (int i = 0; i < rv.getAdapter().getItemCount() && !texts(activity).contains(text); i++) {
            rv.scrollToPosition(i);
            idle(50);
        }
        tap(activity, text);
    }
}
