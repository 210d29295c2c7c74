/*
 * Drives the Send Money screens of the app under Robolectric through JobSteps' taps, typing and
 * waits, and checks the results both on screen and in the test bank's balances and beneficiary
 * list. Each test starts from Home with a balance of 5000 and adds a beneficiary on one of the
 * four ViewPager tabs: own wallet, CNIC, other bank, or Raast. Adding a beneficiary takes two
 * clicks of the same button, the first bringing up the title or OTP field and the second
 * submitting the OTP that the bank issued for MOBILE. The helpers page, keys, send and savedRow
 * find a tab's views, type like the soft keyboard, walk the send path from amount to PIN, and pick
 * a saved row.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import bankserver.BankServer;

/**
 * Send money from Home's SEND MONEY tile: a new customer adds a beneficiary in the tab of its kind
 * (own bank, CNIC, another bank, Raast alias; the bank's OTP, the title it finds) and sends to it
 * (the bank's confirmation, the PIN, the receipt, the balance after), and sends again through a
 * saved beneficiary picked from the list, with the app's and the bank's refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest extends JobTest {

    /**
     * FRIEND's wallet is the receiving side of the own-bank tests; its starting balance of 100
     * makes the credit visible, as in 100 + 1200 = 1,300.00.
     */
    static final String FRIEND = "03111222333";

    /**
     * Runs before each test, so every test can find FRIEND as an existing customer with the title
     * "Sara Khan".
     */
    @Before
    public void setUp() throws Exception {
        server.bank().registerCustomer(FRIEND, "Sara Khan", "Other#12", "246810", "100");
    }

    @Test
    public void newCustomerAddsOwnBankBeneficiaryAndSends() throws Exception {
        // Balance arithmetic: 5000 − 1200 = 3,800.00 for the sender, and 100 + 1200 = 1,300.00 for
        // FRIEND; no fee is taken on this path.
        Activity home = home(server, "5000");

        addOwnBankBeneficiary(server, home);
        send(home, "1200", 1);
        pin(home, PIN);

        see(home, "Transaction successful");
        assertTrue(texts(home).contains("Sara Khan"));
        assertEquals("3,800.00", server.bank().balance(MOBILE));
        assertEquals("1,300.00", server.bank().balance(FRIEND));
        see(home, "Rs. 3,800.00");
    }

    @Test
    public void cnicBeneficiaryTypedWithDashesAndSent() throws Exception {
        Activity home = home(server, "5000");
        tap(home, "SEND\nMONEY");
        tap(home, "TO \nCNIC");
        // Tab index 1 is the CNIC tab; page waits until the pager actually shows it before
        // returning its views.
        View page = page(home, 1);

        TextView cnic = page.findViewById(R.id.beneficiaryAddCNIC);
        // The digits are typed through keys rather than setText so that the field's per-character
        // formatting runs; the dashes appear on screen, but the bank stores the 13 bare digits, as
        // the beneficiary assertion below shows.
        keys(cnic, "3520212345671");
        assertEquals("35202-1234567-1", cnic.getText().toString());
        keys(page.findViewById(R.id.beneficiaryMobileNumber), "03219876543");
        ((TextView) page.findViewById(R.id.beneficiaryName)).setText("Uncle Javed");
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        // The first click asks the bank for an OTP, and the second click, after the code is filled
        // in, confirms the beneficiary.
        waitFor("the OTP field", () -> page.findViewById(R.id.otpRL).isShown());
        ((TextView) page.findViewById(R.id.beneficiaryAddOtp)).setText(server.bank().otp(MOBILE));
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        // A CNIC beneficiary needs the CNIC issuance date on the send screen before the amount can
        // be entered.
        see(home, "CNIC ISSUANCE DATE");
        type(home, R.id.SM_cid_date, "01");
        type(home, R.id.SM_cid_mm, "02");
        type(home, R.id.SM_cid_yyyy, "2020");
        send(home, "1000", 1);
        assertTrue(texts(home).contains("3520212345671"));
        pin(home, PIN);

        see(home, "Transaction successful");
        see(home, "Passcode");
        // 5000 − 1000 − 50 = 3,950.00.
        assertEquals("3,950.00", server.bank().balance(MOBILE));   // Rs. 50 fee
        assertEquals(List.of("Uncle Javed, CNIC, 3520212345671, 03219876543"), server.bank().beneficiaries(MOBILE));
    }

    @Test
    public void otherBankBeneficiaryTitleFetchedFeeOnReceipt() throws Exception {
        server.bank().addExternalAccount("FNB", "123456789012", "Bilal Ahmed");
        Activity home = home(server, "5000");
        tap(home, "SEND\nMONEY");
        tap(home, "OTHER \nBANK");
        View page = page(home, 2);

        ((Spinner) page.findViewById(R.id.spnOtherBankAccount)).setSelection(1);   // First National Bank
        // Gives the spinner's selection time to settle before the other fields are filled.
        idle(100);
        ((TextView) page.findViewById(R.id.beneficiaryAddAccountNumber)).setText("123456789012");
        ((TextView) page.findViewById(R.id.beneficiaryName)).setText("Bilal");
        keys(page.findViewById(R.id.beneficiaryMobileNumber), "03001112223");
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        waitFor("the account title", () -> page.findViewById(R.id.accountTitleRL).isShown());
        assertEquals("Bilal Ahmed", ((TextView) page.findViewById(R.id.beneficiaryAddAccountTitle)).getText().toString());
        ((TextView) page.findViewById(R.id.beneficiaryAddOtp)).setText(server.bank().otp(MOBILE));
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        see(home, "First National Bank");
        send(home, "500", 2);
        pin(home, PIN);

        see(home, "Transaction successful");
        List<String> receipt = texts(home);
        // Passing the receipt list as the message prints every visible text if either word is
        // missing.
        assertTrue(receipt.toString(), receipt.contains("Fee") && receipt.contains("Bilal Ahmed"));
        // 5000 − 500 = 4,500, and 4,475.00 leaves 25 for the fee that the receipt lists.
        assertEquals("4,475.00", server.bank().balance(MOBILE));
    }

    @Test
    public void raastAliasFromTheFirstTabBadAliasRefused() throws Exception {
        server.bank().addExternalAccount("RAAST", "03457654321", "Hina Baig");
        Activity home = home(server, "5000");
        tap(home, "SEND\nMONEY");
        see(home, "Please enter the 11 Digit Konnect Mobile Number or 14 Digit HBL Account Number");
        tap(home, "RAAST \nALIAS");                       // straight from the first tab
        // Tab index 3 is reached by tapping its title directly from tab 0, without passing through
        // the tabs in between.
        View page = page(home, 3);

        ((TextView) page.findViewById(R.id.raast_alias_beneficiaryName)).setText("12345");
        ((TextView) page.findViewById(R.id.beneficiaryName)).setText("Hina");
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        // "12345" is neither an 11-digit mobile number nor an IBAN, so the app refuses it before
        // any title lookup.
        assertEquals("Please enter a valid Raast ID (mobile number) or IBAN", message(home));

        ((TextView) page.findViewById(R.id.raast_alias_beneficiaryName)).setText("03457654321");
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        waitFor("the account title", () -> page.findViewById(R.id.accountTitleRL).isShown());
        assertEquals("Hina Baig", ((TextView) page.findViewById(R.id.beneficiaryAddAccountTitle)).getText().toString());
        ((TextView) page.findViewById(R.id.beneficiaryAddOtp)).setText(server.bank().otp(MOBILE));
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        see(home, "RAAST ALIAS");
        send(home, "700", 1);
        pin(home, PIN);

        see(home, "Transaction successful");
        assertTrue(texts(home).contains("Raast ID"));
        // 5000 − 700 = 4,300.00, with no fee on the Raast path.
        assertEquals("4,300.00", server.bank().balance(MOBILE));
    }

    @Test
    public void savedBeneficiaryRefusalsWrongPinThenSent() throws Exception {
        Activity home = home(server, "5000");
        addOwnBankBeneficiary(server, home);
        // addOwnBankBeneficiary ends on the Send Money screen, so going back reveals the first
        // tab's saved list with "Sara" in it.
        tap(home, R.id.backFromSMBene);
        savedRow(home, "Sara").performClick();
        see(home, "PURPOSE OF PAYMENT");

        // An empty amount is refused first; the purpose check is reached only after an amount is
        // typed, which is the order these two messages show.
        tap(home, "Send money");
        assertEquals("Please enter a valid amount", message(home));
        type(home, R.id.beneficiarySMAmount, "800");
        tap(home, "Send money");
        assertEquals("Please select the purpose of the transaction", message(home));

        send(home, "800", 3);
        pin(home, "999999");
        // A wrong PIN leaves the balance untouched, and the same PIN screen accepts the correct
        // PIN next.
        assertEquals("Incorrect PIN. 2 attempt(s) left.", message(home));
        assertEquals("5,000.00", server.bank().balance(MOBILE));
        pin(home, PIN);

        see(home, "Transaction successful");
        // 5000 − 800 = 4,200.00, and FRIEND has 100 + 800 = 900.00.
        assertEquals("4,200.00", server.bank().balance(MOBILE));
        assertEquals("900.00", server.bank().balance(FRIEND));
    }

    /**
     * From Home: SEND MONEY, and in the first tab (no beneficiary yet) FRIEND's wallet as "Sara",
     * "Add beneficiary", the OTP, "Add beneficiary" again: her Send Money screen.
     */
    static void addOwnBankBeneficiary(BankServer server, Activity home) throws InterruptedException {
        tap(home, "SEND\nMONEY");
        // Tab 0 is the own-bank tab, which shows the add form alongside the saved list.
        View page = page(home, 0);
        ((TextView) page.findViewById(R.id.beneficiaryAddAccountNumber)).setText(FRIEND);
        ((TextView) page.findViewById(R.id.beneficiaryName)).setText("Sara");
        keys(page.findViewById(R.id.beneficiaryMobileNumber), FRIEND);
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        // Clicking with a wallet number makes the app fetch the account title; the OTP field is
        // filled only after that title row appears.
        waitFor("the account title", () -> page.findViewById(R.id.accountTitleRL).isShown());
        assertEquals("Sara Khan", ((TextView) page.findViewById(R.id.beneficiaryAddAccountTitle)).getText().toString());
        ((TextView) page.findViewById(R.id.beneficiaryAddOtp)).setText(server.bank().otp(MOBILE));
        page.findViewById(R.id.login_LoginBtnTV).performClick();
        see(home, "PURPOSE OF PAYMENT");
    }

    /** In the first tab's list of saved beneficiaries, the row that shows this nickname. */
    static View savedRow(Activity home, String nickname) throws InterruptedException {
        // Only the rows that are currently laid out are children of the RecyclerView, so a
        // nickname must be on screen to be found.
        RecyclerView list = page(home, 0).findViewById(R.id.paymentToHBL_listRV);
        return waitFor("the row of " + nickname, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // contentEquals compares the CharSequence text directly, so the first row whose
                // name view matches exactly is returned.
                if (nickname.contentEquals(((TextView) row.findViewById(R.id.beneficiaryNameView)).getText())) return row;
            }
            // The lambda answers null until such a row has been laid out.
            return null;
        });
    }

    /** On a beneficiary's Send Money screen: the amount, the purpose (its place in the list), "Send money", "Next". */
    private static void send(Activity activity, String amount, int purpose) throws InterruptedException {
        type(activity, R.id.beneficiarySMAmount, amount);
        // The purpose spinner is waited for, because it may be laid out after the amount field.
        Spinner purposes = waitView(activity, R.id.spnPurposeOfPaymentSM);
        // purpose is an index into the spinner's list; the tests pass 1, 2 or 3, which the refusal
        // test shows must be a real choice.
        purposes.setSelection(purpose);
        // Lets the selection listener run before "Send money" reads the chosen purpose.
        idle(100);
        tap(activity, "Send money");
        see(activity, "Confirm details");
        tap(activity, "Next");
        see(activity, "Enter your PIN");
    }

    /** The root view of the Send Money tab at this place, once it is the one that shows. */
    static View page(Activity activity, int tab) throws InterruptedException {
        ViewPager pager = waitView(activity, R.id.sendMoney_ViewPager);
        return waitFor("tab " + tab, () -> {
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
            // The lambda yields null while the adapter is unset or another tab is current;
            // otherwise it returns the root view of that tab's fragment.
            return adapter == null || pager.getCurrentItem() != tab ? null : adapter.getItem(tab).getView();
        });
    }

    /** Types into the field key by key, as the soft keyboard commits them. */
    static void keys(TextView field, String keys) throws InterruptedException {
        field.requestFocus();
        // A fresh InputConnection on the focused field takes text the way a keyboard commits it.
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        // Committing one character at a time, each with cursor position 1, fires the field's text
        // watchers after every key, which is how the CNIC gains its dashes.
        for (char c : keys.toCharArray()) input.commitText(String.valueOf(c), 1);
        // Gives posted input handlers time to run before the caller reads or clicks.
        idle(50);
    }
}
