/*
 * Robolectric tests of inviting phone contacts from Home's Invite & Earn tile, against the test
 * server's bank. setUp stubs two contacts before each test. inviteFriends opens the invite list
 * and waits for both rows, and tapRow toggles a contact's pick. Sending is checked through the
 * app's message, the Progress tab and the texts the bank records for each number. One test picks
 * both contacts; the other checks that a pick undone while a search filters the list stays undone
 * after the search is cleared.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.fill;
import static com.eltadex.bbcustomerapp.JobSteps.homeAnswered;
import static com.eltadex.bbcustomerapp.JobSteps.message;
import static com.eltadex.bbcustomerapp.JobSteps.phoneContacts;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.tapRow;
import static com.eltadex.bbcustomerapp.JobSteps.top;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.AppStart;

/**
 * Invite and earn from Home's tile: the phone's contacts listed, sending with nobody picked
 * refused, two contacts invited (the bank texts them), and the Progress tab listing both.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // The numbers come in two formats and are expected back as 03211234567 and 03337654321:
        // +92 replaced by 0, and spaces and dashes dropped.
        phoneContacts(new String[] {"Sara Khan", "+92 321 1234567"}, new String[] {"Bilal Ahmed", "0333-7654321"});
    }

    @Test
    public void inviteTwoContacts() throws Exception {
        Activity home = homeAnswered(server, "1000");

        inviteFriends(home);
        tap(home, "SEND INVITATION");
        // With no contact picked, sending is refused.
        assertEquals("Invite contact not found, please add contact", message(home));

        tapRow(home, R.id.ii_RV, "SARA KHAN");
        tapRow(home, R.id.ii_RV, "BILAL AHMED");
        // The button names the first pick and counts the rest.
        see(home, "SEND INVITE TO  SARA KHAN  AND  1  OTHER");
        tap(home, "SEND INVITATION");
        assertEquals("Invitations sent to 2 friends.", message(home));

        see(home, "Invite and Earn");                            // opened again by itself, on its Progress tab
        waitFor("the two invited in the Progress tab", () -> {
            View list = top(home, R.id.inviteProgressRV);
            // AppStart.visibleTexts collects the rows' shown texts; the rows load after the screen
            // reopens, hence the polling.
            return list != null && AppStart.visibleTexts(list)
                    .containsAll(List.of("SARA KHAN (03211234567)", "BILAL AHMED (03337654321)"));
        });
        // lastSms gives the last text the bank sent to that number.
        assertTrue(server.bank().lastSms("03211234567").contains("Ali Raza invites you"));
        assertTrue(server.bank().lastSms("03337654321").contains("Ali Raza invites you"));
    }

    @Test
    public void unpickingAContactFoundBySearchKeepsTheOtherPick() throws Exception {
        Activity home = homeAnswered(server, "1000");
        inviteFriends(home);
        tapRow(home, R.id.ii_RV, "BILAL AHMED");              // the first row
        fill(home, R.id.getSearchableInvitationInvite, "sara");
        // The search for "sara" leaves a single row.
        waitFor("the search", () -> ((RecyclerView) top(home, R.id.ii_RV)).getAdapter().getItemCount() == 1);
        tapRow(home, R.id.ii_RV, "SARA KHAN");                // now the first row too: picked
        tapRow(home, R.id.ii_RV, "SARA KHAN");                // and unpicked
        // Clearing the search brings both contacts back.
        fill(home, R.id.getSearchableInvitationInvite, "");
        tap(home, "SEND INVITATION");

        // Only the first pick remains, so one invitation goes out, and the message uses the
        // singular.
        assertEquals("Invitations sent to 1 friend.", message(home));
        assertTrue(server.bank().lastSms("03337654321").contains("Ali Raza invites you"));
        // Null means the bank sent nothing to the unpicked number.
        assertNull(server.bank().lastSms("03211234567"));
    }

    /** Home's Invite & earn tile, then Invite friends, with the two phone contacts listed. */
    private static void inviteFriends(Activity home) throws InterruptedException {
        tapRow(home, R.id.wallet_ListRV, "INVITE\n& EARN");
        tap(home, "INVITE FRIENDS");
        // Contacts load after the screen opens; both stubbed rows must be there before any test
        // taps one.
        waitFor("the contacts", () -> {
            RecyclerView list = (RecyclerView) top(home, R.id.ii_RV);
            return list != null && list.getAdapter().getItemCount() == 2;
        });
    }
}
