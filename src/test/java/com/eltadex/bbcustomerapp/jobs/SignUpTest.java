package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.allowPermissions;
import static com.eltadex.bbcustomerapp.JobSteps.drawer;
import static com.eltadex.bbcustomerapp.JobSteps.fill;
import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.nextScreen;
import static com.eltadex.bbcustomerapp.JobSteps.pin;
import static com.eltadex.bbcustomerapp.JobSteps.press;
import static com.eltadex.bbcustomerapp.JobSteps.rotate;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.sms;
import static com.eltadex.bbcustomerapp.JobSteps.start;
import static com.eltadex.bbcustomerapp.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity;
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity;
import com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import bankserver.Bank;

/**
 * Signing up as a new customer, through the app's screens and the bank stand-in: from the first
 * screen's "Sign up" (mobile number and CNIC, details with the city search, terms, the OTP read
 * from the SMS) to "Your account has been created", then the PIN set after the number's OTP and a
 * login with it; and from the login screen's "Sign up" the registration details with the account
 * opening's answers (PEP, FATCA, beneficial owner, purpose) that reach the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends JobTest {

    private static final String NEW_MOBILE = "03111234567";
    private static final String CNIC = "4210112345671";
    private static final String NEW_PIN = "246810";

    @Before
    public void setUp() throws Exception {
        // Google Play services sends the SMS retriever's broadcast, holding the permission that the
        // OTP screen's receiver asks of its sender; here the app itself stands in as that sender.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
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
        drawer(auth, R.id.authDrawerMenu_loginView);
        allowPermissions(auth);
        press(auth, "Sign up");
        fill(auth, R.id.mobileNumberACTV, NEW_MOBILE);
        press(auth, R.id.next);
        see(auth, "Verifying your mobile number");
        sms(server, NEW_MOBILE);
        see(auth, "How would you like to enter your CNIC details?");
        assertSame(auth, rotate(auth).get());          // the sheet stays through the turn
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
}
