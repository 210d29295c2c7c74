/*
 * Runs login-related journeys against the bank, using a customer record that setUp creates and
 * reading that record's fields afterwards to prove what the bank kept. Tests reach a screen
 * through loginScreen, logIn or start, then follow the app with nextScreen as it opens each next
 * activity. Device features the flows rely on are switched on through Robolectric shadows: the SMS
 * retriever permission, the fingerprint feature and sensor, and an installed package that changes
 * which agent locator opens. Private helpers at the end fill the change-password form, log in
 * again, tap locator filters and read web pages.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.MOBILE;
import static com.eltadex.bbcustomerapp.JobSteps.PASSWORD;
import static com.eltadex.bbcustomerapp.JobSteps.PIN;
import static com.eltadex.bbcustomerapp.JobSteps.allowPermissions;
import static com.eltadex.bbcustomerapp.JobSteps.drawer;
import static com.eltadex.bbcustomerapp.JobSteps.fill;
import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.last;
import static com.eltadex.bbcustomerapp.JobSteps.logIn;
import static com.eltadex.bbcustomerapp.JobSteps.message;
import static com.eltadex.bbcustomerapp.JobSteps.nextScreen;
import static com.eltadex.bbcustomerapp.JobSteps.press;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.sms;
import static com.eltadex.bbcustomerapp.JobSteps.start;
import static com.eltadex.bbcustomerapp.JobSteps.texts;
import static com.eltadex.bbcustomerapp.JobSteps.top;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import androidx.viewpager.widget.ViewPager;
import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.constant.Constant;
import java.util.List;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.eltadex.bbcustomerapp.R;
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import bankserver.Bank;

/**
 * What a customer does before and around logging in, through the app's screens and the bank
 * stand-in: forgot password (CNIC, date of birth, the OTP from the SMS, a new password), change
 * password (forced when the bank says it expired, and from the drawer), log in with the
 * fingerprint, the pre-login menu (onboarding, customer support, FAQs, discounts, agent locators)
 * and quick QR pay before login.
 */
@RunWith(RobolectricTestRunner.class)
public class BeforeLoginTest extends JobTest {

    /**
     * setUp stores this CNIC on the customer, and the forgot-password screen has the same value
     * typed.
     */
    private static final String CNIC = "4210112345671";

    /**
     * The record registered in setUp; tests set its flags before logging in and read its password
     * after a change, and the assertions expect it to show the bank's current values.
     */
    private Bank.Customer customer;

    @Before
    public void setUp() throws Exception {
        // Google Play services sends the SMS retriever's broadcast, holding the permission that the
        // OTP screen's receiver asks of its sender; here the app itself stands in as that sender.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        customer = server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, PIN, "1500");
        customer.cnic = CNIC;
        customer.dateOfBirth = "09/08/1990";
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        Activity auth = loginScreen();
        press(auth, "Forgot password?");
        // The date of birth is typed in three parts, day first, matching the 09/08/1990 that setUp
        // stored.
        fill(auth, R.id.forgotPass_cnic, CNIC);
        fill(auth, R.id.createAccount_cid_date, "09");
        fill(auth, R.id.createAccount_cid_mm, "08");
        fill(auth, R.id.createAccount_cid_yyyy, "1990");
        press(auth, R.id.forgotPass_inquiry);
        see(auth, "Enter OTP");
        sms(server, MOBILE);
        // The new password 482915 goes in nPass and a confirmation 482916 in dop; the mismatch
        // must be refused with a toast while the stored password stays PASSWORD.
        fill(auth, R.id.forgotPassChangePassword_nPass, "482915");
        fill(auth, R.id.forgotPassChangePassword_dop, "482916");
        press(auth, R.id.forgotPassChangePassword_submit);
        assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, customer.password);
        fill(auth, R.id.forgotPassChangePassword_dop, "482915");
        press(auth, R.id.forgotPassChangePassword_submit);

        assertEquals("Your password has been reset. Please log in with your new password.", message(auth));
        idle(2000);                                    // the OTP screen's countdown runs on behind it
        // Only the matching pair changes the stored password, and that new password then reaches
        // Home.
        assertEquals("482915", customer.password);
        assertTrue(nextScreen(logIn(MOBILE, "482915")) instanceof HomeActivity);
    }

    @Test
    public void expiredPasswordMustBeChangedAtLogin() throws Exception {
        // With the flag set before login, the login is answered as expired and the change-password
        // form opens in place of Home.
        customer.passwordChangeRequired = true;
        Activity auth = logIn(MOBILE, PASSWORD);
        assertEquals("Your password has expired. Please set a new password.", message(auth));
        see(auth, "Your password must be different from the current one.");
        changePassword(auth, PASSWORD, "482915");

        assertEquals("Your password has been changed. Please log in again.", message(auth));
        // After the change the app opens the login screen again, where only the new password is
        // used.
        assertTrue(logInAgain(nextScreen(auth), "482915") instanceof HomeActivity);
    }

    @Test
    public void changePasswordFromTheDrawer() throws Exception {
        Activity home = nextScreen(logIn(MOBILE, PASSWORD));
        drawer(home, R.id.homeDrawerMenu_changePinView);
        changePassword(home, "999999", "482915");
        // The wrong current password is refused with the attempts left; the next try with PASSWORD
        // still succeeds, so one failure must not lock the customer out.
        assertEquals("Incorrect current password. 2 attempt(s) left.", message(home));

        changePassword(home, PASSWORD, "482915");
        assertEquals("Your password has been changed. Please log in again.", message(home));
        assertTrue(logInAgain(nextScreen(home), "482915") instanceof HomeActivity);
    }

    @Test
    public void fingerprintTurnedOnInTheDrawerLogsIn() throws Exception {
        // The device is given the fingerprint feature, detected hardware and one enrolled finger
        // before Home opens, so the drawer's fingerprint option has a sensor to use.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        Activity home = nextScreen(logIn(MOBILE, PASSWORD));
        drawer(home, R.id.homeDrawerMenu_touchIDView);
        press(home, R.id.bAcceptBiometricTNC);
        // authenticationSucceeds completes the prompt opened after the terms are accepted; the
        // toast then confirms the setting.
        finger.authenticationSucceeds();
        waitFor("the toast", () -> "Fingerprint login is enabled".equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.menuLogout).performClick();
        see(home, "Do you want to logout?");
        press(home, "Yes");
        Activity auth = nextScreen(home);
        // The login screen reached after logout asks for permissions again; the fingerprint icon
        // replaces typing a password, and a second success must lead to Home.
        allowPermissions(auth);
        press(auth, R.id.login_touchIV);
        finger.authenticationSucceeds();

        assertTrue(nextScreen(auth) instanceof HomeActivity);
    }

    @Test
    public void preLoginMenu() throws Exception {
        // near the locator's default point (the device knows no location here)
        server.bank().addAgent("A1", "Raza Mobile Shop", "AGENT", 30.13, 69.86, "Shop 4, Main Bazaar");
        server.bank().addAgent("T1", "Bank ATM Clifton", "ATM", 30.12, 69.87, "Block 5, Canal Road");
        Activity auth = start();
        ViewPager pager = auth.findViewById(R.id.onboardViewPager);
        // The onboarding pager has four pages, so index 3 is the last; idle lets the page change
        // settle before it is read back.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle(300);
        assertEquals(3, pager.getCurrentItem());

        drawer(auth, R.id.authDrawerMenu_supportView);
        see(auth, "How can we help you?");
        assertTrue(texts(auth).containsAll(List.of("Email us", "Call us", "Feedback")));
        drawer(auth, R.id.authDrawerMenu_faqView);
        // page returns the address the web view loaded, which must equal the URL constant for each
        // menu entry.
        assertEquals(Constant.FAQsURL, page(auth, "FAQs"));
        drawer(auth, R.id.authDrawerMenu_discountView);
        assertEquals(Constant.DISCOUNT_AND_VOUCHERS_URL, page(auth, "Discounts and vouchers"));

        drawer(auth, R.id.authDrawerMenu_agentLocatorView);   // no Huawei services: Google's locator
        // With no com.huawei.hwid package installed, the locator entry shows this message instead
        // of a list.
        assertEquals("Update your google play services for better experience.", message(auth));

        // Once a package named com.huawei.hwid is installed through the package manager shadow,
        // the same entry opens a locator that lists the seeded agents.
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hmsCore);
        drawer(auth, R.id.authDrawerMenu_agentLocatorView);
        allowPermissions(auth);                        // location
        see(auth, "Raza Mobile Shop");
        assertTrue(texts(auth).contains("Bank ATM Clifton"));
        // Each chip must leave only rows of its kind: ATM keeps only the ATM row, and the
        // biometric chip keeps only the AGENT-type shop.
        filter(auth, "ATM");
        assertTrue(texts(auth).contains("Bank ATM Clifton"));
        assertFalse(texts(auth).contains("Raza Mobile Shop"));
        filter(auth, "Biometric Enabled Agents");
        assertTrue(texts(auth).contains("Raza Mobile Shop"));
        assertFalse(texts(auth).contains("Bank ATM Clifton"));
    }

    /** Taps the agent locator's filter chip with this text (the rows show their type too). */
    private static void filter(Activity auth, String chip) throws Exception {
        // last picks the last view showing the chip text inside the filter list of the screen on
        // top.
        View v = last(top(auth, R.id.filterTypes_rv), chip);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(300);
    }

    /** The web page screen on top: its title shows, and the address its web view loads. */
    private static String page(Activity auth, String title) throws Exception {
        see(auth, title);
        // The web view is waited for after the title shows, and then again until the shadow has
        // recorded a loaded URL.
        WebView web = (WebView) waitFor("the page", () -> top(auth, R.id.webView));
        return waitFor("the page's address", () -> Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Types the same value in both new-password fields, so the confirmation always matches and a
     * refusal comes from the current password or the new one, then presses the form's submit
     * button.
     */
    private static void changePassword(Activity activity, String current, String next) throws Exception {
        fill(activity, R.id.currentPass, current);
        fill(activity, R.id.newPass, next);
        fill(activity, R.id.conformNewPass, next);
        press(activity, R.id.forgotPass_btn);
    }

    /** On the login screen that the app opened: the number and this password, "Log in"; the next screen. */
    private static Activity logInAgain(Activity auth, String password) throws Exception {
        allowPermissions(auth);
        fill(auth, R.id.login_usernameET, MOBILE);
        fill(auth, R.id.login_passwordET, password);
        press(auth, R.id.login_LoginBtnTV);
        return nextScreen(auth);
    }

    /** The login screen, from the first screen's menu, its location request allowed. */
    private static Activity loginScreen() throws Exception {
        Activity auth = start();
        // The drawer's login entry opens the login form on this same activity, which is why auth
        // itself is returned.
        drawer(auth, R.id.authDrawerMenu_loginView);
        allowPermissions(auth);
        return auth;
    }
}
