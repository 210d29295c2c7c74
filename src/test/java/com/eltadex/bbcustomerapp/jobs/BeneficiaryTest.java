/*
 * Robolectric tests of saved beneficiaries, run against the test server's bank. Before each test a
 * second customer, FRIEND, is registered. One test adds that customer as an own-bank beneficiary
 * through SendMoneyTest's helpers, then edits and deletes the saved row, checking the screen's
 * messages and the bank's stored list at each stage. The other test stubs the phone's contacts,
 * opens the picker from Send Money's first page, returns a chosen contact through Robolectric's
 * shadow activity and checks the number the form fills in.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static com.eltadex.bbcustomerapp.jobs.SendMoneyTest.FRIEND;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Saved beneficiaries from Send Money's list: edit one (a bad mobile number refused, then the
 * bank holds the new details) and delete it; and the contact picker filling a beneficiary's
 * mobile number from the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryTest extends JobTest {

    @Before
    public void setUp() throws Exception {
        // The friend must exist at the bank before the beneficiary is added, since the bank's
        // record of the beneficiary carries this account number; the name registered here is the
        // one the saved rows are later found by.
        server.bank().registerCustomer(FRIEND, "Sara Khan", "Other#12", "246810", "100");
    }

    @Test
    public void editBadMobileRefusedThenDelete() throws Exception {
        Activity home = home(server, "5000");
        SendMoneyTest.addOwnBankBeneficiary(server, home);
        tap(home, R.id.backFromSMBene);

        SendMoneyTest.savedRow(home, "Sara").findViewById(R.id.editBene).performClick();
        see(home, "Update beneficiary");
        TextView mobile = waitView(home, R.id.beneficiaryViewMobileNumber);
        // Clearing first makes the keys replace the stored number instead of adding to it; four
        // digits fall short of the eleven the tab asks for, so the update is refused with the
        // mobile-number message.
        mobile.setText("");
        SendMoneyTest.keys(mobile, "0311");
        tap(home, "Update beneficiary");
        assertEquals("Please enter a valid mobile number", message(home));
        mobile.setText("");
        SendMoneyTest.keys(mobile, "03215556667");
        type(home, R.id.beneficiaryViewName, "Sara K");
        tap(home, "Update beneficiary");
        SendMoneyTest.savedRow(home, "Sara K");
        // The bank's record lists name, channel, account and mobile, so this proves the new name
        // and number reached the server, not only the list row.
        assertEquals(List.of("Sara K, KONNECT_HBL, " + FRIEND + ", 03215556667"), server.bank().beneficiaries(MOBILE));

        SendMoneyTest.savedRow(home, "Sara K").findViewById(R.id.deleteBene).performClick();
        // Deleting asks for confirmation first; the next step's see waits for the removal notice
        // and returns its text for the comparison.
        assertEquals("Are you sure you want to delete this beneficiary?", message(home));
        assertEquals("Sara K has been removed from your beneficiaries", see(home, "has been removed"));
        tap(home, "OK");
        see(home, "Please enter the 11 Digit Konnect Mobile Number or 14 Digit HBL Account Number");   // the tab, now empty
        // The bank's stored list is empty as well, not only the tab.
        assertEquals(List.of(), server.bank().beneficiaries(MOBILE));
    }

    @Test
    public void pickedContactFillsMobileNumber() throws Exception {
        // Contacts are stubbed before Home opens; the expected "0321-5556667" below is the second
        // entry's number with +92 replaced by 0 and a dash after four digits.
        phoneContacts(new String[] {"Ahmed", "0300 7654321"}, new String[] {"Bushra", "+92 321 5556667"});
        Activity home = home(server, "5000");
        tap(home, "SEND\nMONEY");
        View page = SendMoneyTest.page(home, 0);

        page.findViewById(R.id.pickContactAddbene).performClick();
        ShadowActivity shadow = Shadows.shadowOf(home);
        // The picker is started for a result only after the click is handled, so the shadow's
        // queue is polled until an intent appears.
        Intent pick = waitFor("the contact picker", () -> {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            return next == null ? null : next.intent;
        });
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the activity a picked-contact URI, as if the picker had returned it.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2)));
        // Gives the app time to look up the contact and write the number before the field is read.
        idle(200);

        assertEquals("0321-5556667", ((TextView) page.findViewById(R.id.beneficiaryMobileNumber)).getText().toString());
    }
}
