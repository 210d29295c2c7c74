/*
 * Drives Home's Account services list and side drawer while seeding and reading the bank's records
 * through server.bank(), so each test checks both what the screen shows and what the bank stored.
 * Every test starts from services(server, "1500"), and the money checks count from that Rs. 1,500.
 * Each flow is stepped in screen order with tapRow, tap, type and pin, and a refused input is
 * asserted before the valid one is sent on the same screen.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * Account services, from Home's profile button (the Account services list): balance inquiry,
 * mini statement and limits, cash withdrawal, receiving a remittance; and from the drawer:
 * upgrading the account, editing the profile, changing the email, updating the CNIC expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest extends JobTest {

    @Test
    public void balanceInquiryShowsWalletBalance() throws Exception {
        Activity home = services(server, "1500");
        tapRow(home, R.id.accountService_rv, "Balance Inquiry");
        see(home, "Balance inquiry");

        assertEquals(MOBILE, text(home, R.id.AccountNumberKonnect_tv));
        // The lambda yields null while the amount view is empty, so waitFor gets a value only once
        // the balance is shown, here the setup's 1500 formatted as Rs. 1,500.00.
        assertEquals("Rs. 1,500.00", waitFor("balance", () -> text(home, R.id.AmountKonnect).isEmpty() ? null : text(home, R.id.AmountKonnect)));
    }

    @Test
    public void miniStatementListsBothTransactionsAndLimitsShowWhatIsLeft() throws Exception {
        Activity home = services(server, "1500");
        // The deposits are made after Home opened, yet the statement must list both: the 300.00
        // row is looked for with see, then 200.00 is read from the shown texts.
        server.bank().deposit(MOBILE, "200");
        server.bank().deposit(MOBILE, "300");

        tapRow(home, R.id.accountService_rv, "Mini Statement");
        see(home, "Mini statement");
        see(home, "300.00");
        assertTrue(texts(home).contains("200.00"));
        tap(home, R.id.backFromSendMoney);
        tapRow(home, R.id.accountService_rv, "Transaction Limit");
        see(home, "Transaction limits");

        // Each limit line is found by its tail text but compared whole, so the thousands commas
        // and two decimals are part of the check.
        assertEquals("Rs. 100,000.00 left to spend", see(home, "left to spend"));
        assertEquals("Rs. 199,500.00 left to receive", see(home, "left to receive"));
    }

    @Test
    public void cashWithdrawalShowsFeeThenReceiptWithCode() throws Exception {
        Activity home = services(server, "1500");
        tapRow(home, R.id.accountService_rv, "Withdraw Cash");
        tap(home, "Submit");
        assertEquals("Please enter an amount", message(home));

        type(home, R.id.edt_displayName, "1000");
        tap(home, "Submit");
        see(home, "Confirm details");
        // For a 1000 withdrawal the confirm screen shows a Rs. 10 fee and a Rs. 1,010 total; after
        // the PIN, 1,500.00 less 1,010 leaves the 490.00 checked below.
        assertTrue(texts(home).containsAll(List.of("Fee", "Rs. 10", "Total Amount", "Rs. 1,010")));
        tap(home, "Next");
        pin(home, PIN);
        see(home, "Withdrawal Code");

        String sms = server.bank().lastSms(MOBILE);
        // The code is the text between "code is " (8 characters, hence the +8) and the next "
        // for"; if " for" is missing, substring gets -1 as its end and throws.
        String code = sms.substring(sms.indexOf("code is ") + 8, sms.indexOf(" for"));
        assertTrue(texts(home).contains(code));
        assertEquals("490.00", server.bank().balance(MOBILE));
    }

    @Test
    public void remittanceReceiveRefusesWrongPasscodeAndCreditsWithTheRightOne() throws Exception {
        Activity home = services(server, "1500");
        server.bank().addRemittance("700001", "123456", "2500", "Bilal Khan", "4210112345671");
        tapRow(home, R.id.accountService_rv, "Receive Cash");
        type(home, R.id.edt_displayName, "700001");
        // The wrong passcode must be refused with no credit, so the balance is read right after;
        // the right one then adds the seeded 2500, taking 1,500.00 to 4,000.00.
        type(home, R.id.edtPasscode, "654321");
        tap(home, "Submit");
        assertEquals("The passcode of remittance 700001 is incorrect.", message(home));
        assertEquals("1,500.00", server.bank().balance(MOBILE));

        type(home, R.id.edtPasscode, "123456");
        tap(home, "Submit");
        see(home, "Bilal Khan");
        tap(home, "Next");
        pin(home, PIN);
        see(home, "Transaction successful");

        assertEquals("4,000.00", server.bank().balance(MOBILE));
    }

    @Test
    public void upgradeAccountOpensItsOptionScreens() throws Exception {
        Activity home = services(server, "1500");
        drawer(home, "Upgrade account");
        tap(home, "At an ATM");
        // Each option opens its own steps screen, told apart by the first step's text; the back
        // button has to return to the option list before the second option is tapped.
        assertTrue(see(home, "Step 1:").contains("Visit any HBL ATM"));
        tap(home, R.id.backFromupgradehbl);
        tap(home, "At an agent shop");
        see(home, "Upgrade at an agent shop");
        assertTrue(see(home, "Step 1:").contains("Visit any Konnect Agent shop"));
    }

    @Test
    public void editProfileRefusesEmptyAddressAndRenamesHome() throws Exception {
        Activity home = services(server, "1500");
        drawer(home, "Edit profile");
        see(home, "IBAN");
        type(home, R.id.edt_displayName, "Ali Khan");
        tap(home, "Save");
        // Only the name was typed, so the empty address is what gets refused; the address and PIN
        // are added before the second save.
        assertEquals("Please enter your address", message(home));

        type(home, R.id.address, "House 12, Street 4, Lahore");
        type(home, R.id.pin, PIN);
        tap(home, "Save");
        // Home's user name must change in place, and the bank record is read only after that.
        waitFor("Home renamed", () -> text(home, R.id.userName).equals("Ali Khan"));

        assertEquals("Ali Khan", server.bank().customer(MOBILE).name);
        assertEquals("House 12, Street 4, Lahore", server.bank().customer(MOBILE).address);
    }

    @Test
    public void changeEmailRefusesMalformedOneAndKeepsTheNewOne() throws Exception {
        Activity home = services(server, "1500");
        drawer(home, "Edit profile");
        see(home, "IBAN");
        tap(home, R.id.emailAdress);
        type(home, R.id.emailAddressNew, "ali@example");
        tap(home, "Verify");
        assertEquals("Please enter a valid email address", message(home));

        type(home, R.id.emailAddressNew, "ali@example.com");
        tap(home, "Verify");
        pin(home, PIN);
        tap(home, "Send link");
        see(home, "Verification link sent");

        assertEquals("ali@example.com", server.bank().customer(MOBILE).email);
    }

    @Test
    public void cnicExpiryUpdateRefusesBadDateAndKeepsValidOne() throws Exception {
        Activity home = services(server, "1500");
        drawer(home, "Update CNIC expiry");
        MaterialEditText date = waitView(home, R.id.dateOfCNicIssuance);
        // 31132020 read as ddMMyyyy is day 31 of month 13, so the update is refused and no issue
        // date is stored.
        date.getEditText().setText("31132020");
        tap(home, "Update");
        assertEquals("Please enter a valid date", see(home, "valid date"));
        assertNull(server.bank().customer(MOBILE).cnicIssueDate);

        // The valid date is built from today, a year back, so the test needs no fixed year; the
        // expected text gives ten years of validity from it.
        LocalDate issued = LocalDate.now().minusYears(1);
        date.getEditText().setText(issued.format(DateTimeFormatter.ofPattern("ddMMyyyy")));
        tap(home, "Update");

        // Locale.ENGLISH fixes the month abbreviation in the expected text whatever the default
        // locale is.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        assertEquals("Your CNIC issuance date is now " + issued.format(shown) + ". It is valid until "
                + issued.plusYears(10).format(shown) + ".", see(home, "Your CNIC issuance date"));
        // The bank keeps the date as dd/MM/yyyy, a different pattern from the dd MMM yyyy one the
        // screen shows.
        assertEquals(issued.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), server.bank().customer(MOBILE).cnicIssueDate);
    }
}
