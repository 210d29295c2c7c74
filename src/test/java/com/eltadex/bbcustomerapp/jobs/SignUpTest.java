package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.nextScreen;
import static com.eltadex.bbcustomerapp.JobSteps.pin;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.sms;
import static com.eltadex.bbcustomerapp.JobSteps.start;
import static com.eltadex.bbcustomerapp.JobSteps.startBank;
import static com.eltadex.bbcustomerapp.JobSteps.stopBank;
import static com.eltadex.bbcustomerapp.JobSteps.texts;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static com.eltadex.bbcustomerapp.JobSteps.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.custom.MaterialEditText;
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity;
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity;
import com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import bankserver.Bank;
import bankserver.BankServer;

/**
 * Signing up as a new customer, through the app's screens and the bank stand-in: from the first
 * screen's "Sign up" (mobile number and CNIC, details with the city search, terms, the OTP read
 * from the SMS) to "Your account has been created", then the PIN set after the number's OTP and a
 * login with it; and from the login screen's "Sign up" the registration details with the account
 * opening's answers (PEP, FATCA, beneficial owner, purpose) that reach the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String NEW_MOBILE = "03111234567";
    private static final String CNIC = "4210112345671";
    private static final String NEW_PIN = "246810";

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = startBank();
        // Google Play services sends the SMS retriever's broadcast, holding the permission that the
        // OTP screen's receiver asks of its sender; here the app itself stands in as that sender.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
    }

    @After
    public void tearDown() {
        stopBank(server);
    }

    @Test
    public void signUpOpensTheAccountThenPinAndLogin() throws Exception {
        Activity auth = start();
        press(auth, "Sign up");
        fill(auth, R.id.createAccount_MobileNumber, NEW_MOBILE);
        fill(auth, R.id.createAccount_CNIC, CNIC);
        press(auth, R.id.createAccountInquiry);
        see(auth, "Your details");
        fill(auth, R.id.createAccount_cid_date, "15");
        fill(auth, R.id.createAccount_cid_mm, "03");
        fill(auth, R.id.createAccount_cid_yyyy, "2020");
        press(auth, R.id.createAccount_cor);
        press(auth, "Lahore");
        birthPlaceAndMother(auth, R.id.createAccount_pob, R.id.createAccount_MMN);
        press(auth, R.id.createAccount_detail_submitBtn);
        acceptTerms(auth, R.id.btnNo);
        see(auth, "Enter OTP");
        sms(server, NEW_MOBILE);
        see(auth, "Your account has been created");
        idle(3000);                                    // the OTP screen's countdown runs on behind it
        Bank.Customer opened = server.bank().customer(NEW_MOBILE);
        assertEquals(CNIC, opened.cnic);
        assertEquals("Lahore", opened.city);

        press(auth, R.id.loginBtnSuccess);
        Activity again = nextScreen(auth);
        pinAfterNumber(again);
        Activity login = nextScreen(again);
        see(login, "Forgot password?");
        fill(login, R.id.login_usernameET, NEW_MOBILE);
        fill(login, R.id.login_passwordET, NEW_PIN);
        press(login, R.id.login_LoginBtnTV);

        assertTrue(nextScreen(login) instanceof HomeActivity);
    }

    @Test
    public void accountOpeningAnswersReachTheBank() throws Exception {
        Activity auth = registrationForm();
        fill(auth, R.id.cnicNumber, CNIC);
        fill(auth, R.id.dateOfIssue, "15/03/2020");
        press(auth, R.id.cityOfResidencyIvDown);
        press(auth, "Lahore");
        birthPlaceAndMother(auth, R.id.ivDown, R.id.motherFirstName);
        press(auth, R.id.LLPEP);
        see(auth, "Are you a politically exposed person?");
        press(auth, R.id.dialog_yesTV);
        press(auth, R.id.next);
        see(auth, "Account purpose");

        press(auth, R.id.next);                        // nothing picked
        assertTrue(texts(auth).contains("Please select the purpose of the account"));
        assertTrue(texts(auth).contains("Please select the beneficial owner"));

        press(auth, R.id.purposeOfAccountIvDown);
        press(auth, "Salary");
        press(auth, R.id.beneficiaryOwnerIvDown);
        press(auth, "Another person is the beneficial owner");
        press(auth, R.id.next);
        acceptTerms(auth, R.id.btnYes);
        createPin(auth);

        assertTrue(nextScreen(auth) instanceof AuthenticationActivity);
        Bank.Customer opened = server.bank().customer(NEW_MOBILE);
        assertEquals("T", opened.pep);
        assertEquals("T", opened.fatca);
        assertEquals("Another person is the beneficial owner", opened.beneficialOwner);
        assertEquals("Salary", opened.accountPurpose);
        assertEquals(NEW_PIN, opened.pin);
    }

    @Test
    public void cnicScanOpensWithTheCameraAndEnterManuallyReturns() throws Exception {
        Activity auth = registrationForm();
        fill(auth, R.id.cnicNumber, CNIC);
        press(auth, R.id.scanCNIC);
        Intent scanning = Shadows.shadowOf(auth).peekNextStartedActivityForResult().intent;
        Activity scan = nextScreen(auth);
        allowPermissions(scan);                        // the camera
        assertTrue(scan instanceof ScanCNICActivity);
        assertFalse(scan.isFinishing());
        see(scan, "Scan the front of your CNIC");

        press(scan, "Enter manually");
        assertTrue(scan.isFinishing());
        Shadows.shadowOf(auth).receiveResult(scanning, Activity.RESULT_CANCELED, null);
        idle(300);
        assertTrue(texts(auth).contains("Registration details"));
        assertTrue(texts(auth).contains("42101-1234567-1"));
        assertTrue(texts(auth).contains("[CNIC issuance date (DD/MM/YYYY)]"));
    }

    /**
     * From the login screen's "Sign up": the number and its OTP from the SMS; the registration
     * details form, its CNIC choice sheet answered with "Enter manually".
     */
    private Activity registrationForm() throws Exception {
        Activity auth = start();
        menu(auth, R.id.authDrawerMenu_loginView);
        allowPermissions(auth);
        press(auth, "Sign up");
        fill(auth, R.id.mobileNumberACTV, NEW_MOBILE);
        press(auth, R.id.next);
        see(auth, "Verifying your mobile number");
        sms(server, NEW_MOBILE);
        see(auth, "How would you like to enter your CNIC details?");
        press(auth, "Enter manually");
        see(auth, "Registration details");
        return auth;
    }

    /** The place of birth from the city list ("Kar" typed in its search) and the mother's name. */
    private static void birthPlaceAndMother(Activity auth, int placeOfBirth, int mother) throws Exception {
        press(auth, placeOfBirth);
        fill(auth, R.id.getSearchableCitiesET, "Kar");
        press(auth, "Karachi");
        fill(auth, mother, "Amina");
    }

    /** Terms: both boxes (the key fact statement opens and is closed), Continue, Accept, FATCA's answer. */
    private static void acceptTerms(Activity auth, int fatcaAnswer) throws Exception {
        see(auth, "I accept the terms and conditions");
        press(auth, R.id.tnc_checkbox);
        press(auth, R.id.kfs_checkbox);
        press(auth, R.id.bKFSOkay);
        press(auth, "Continue");
        press(auth, "Accept");
        see(auth, "Are you a US citizen, US resident or US tax payer?");
        press(auth, fatcaAnswer);
    }

    /** The number screen that a fresh start shows: the number, its OTP from the SMS, then the PIN. */
    private void pinAfterNumber(Activity auth) throws Exception {
        allowPermissions(auth);
        fill(auth, R.id.mobileNumberACTV, NEW_MOBILE);
        press(auth, R.id.next);
        see(auth, "Verifying your mobile number");
        sms(server, NEW_MOBILE);
        createPin(auth);
    }

    /** "Create your PIN": the PIN, Next, the PIN again, Next. */
    private static void createPin(Activity auth) throws Exception {
        see(auth, "Create your PIN");
        pin(auth, NEW_PIN);
        press(auth, R.id.next);
        pin(auth, NEW_PIN);
        press(auth, R.id.next);
    }

    /** Opens the login screen's side menu and taps an entry. */
    private static void menu(Activity auth, int entry) throws Exception {
        auth.findViewById(R.id.menuIV).performClick();
        idle(300);
        auth.findViewById(entry).performClick();
        idle(300);
    }

    /** The person answers the app's pending permission request with "Allow". */
    private static void allowPermissions(Activity activity) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null) return;
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadow.clearNextStartedActivities();
        idle(200);
    }

    /** The topmost shown view with this id (Integer) or exact text: dialogs first, then the last-added screen. */
    private static View top(Activity activity, Object what) {
        for (View root : windows(activity)) {
            View[] found = {null};
            last(root, what, found);
            if (found[0] != null) return found[0];
        }
        return null;
    }

    private static void last(View v, Object what, View[] found) {
        if (!v.isShown()) return;
        if (what instanceof Integer ? v.getId() == (Integer) what
                : v instanceof TextView && what.toString().contentEquals(((TextView) v).getText())) found[0] = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) last(((ViewGroup) v).getChildAt(i), what, found);
        }
    }

    /** Taps the topmost view with this id or text (or its clickable parent). */
    private static void press(Activity activity, Object what) throws Exception {
        View v = waitFor("\"" + what + "\" to tap", () -> top(activity, what));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(300);
    }

    /** Types into the topmost field with this id. */
    private static void fill(Activity activity, int id, String text) throws Exception {
        View v = waitFor("field to fill", () -> top(activity, id));
        if (v instanceof MaterialEditText) v = ((MaterialEditText) v).getEditText();
        ((TextView) v).setText(text);
        idle(100);
    }
}
