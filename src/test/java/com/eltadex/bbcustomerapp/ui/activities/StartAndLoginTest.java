/*
 * Runs the app's start and login flows under Robolectric against the test bank server that JobTest
 * provides. Each test sets up the bank's state, reaches a screen through JobSteps, and checks
 * which activity opened and what text it shows or what message it gives.
 */
package com.eltadex.bbcustomerapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltadex.bbcustomerapp.JobSteps;
import com.eltadex.bbcustomerapp.JobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.AppStart;

/**
 * The start (splash, handshake, then login or the update screen) and logging in with a mobile
 * number and password, through the app's screens and the bank server stand-in. Each screen is
 * opened from the intent the app starts (AppStart.nextScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends JobTest {

    /**
     * A customer of this class's own, registered only in the two login tests.
     */
    private static final String MOBILE = "03001234567";
    private static final String PASSWORD = "Secret#12";

    @Test
    public void startOpensLogin() throws Exception {
        Activity screen = JobSteps.start();

        assertTrue(screen instanceof AuthenticationActivity);
        assertTrue(texts(screen).contains("Log in"));
    }

    @Test
    public void startOpensUpdateWhenOneIsDue() throws Exception {
        // With an update set as due, start lands on AppUpdate instead of the login screen, and
        // that screen shows the bank's version string.
        server.bank().setAppUpdate("2.0", false);

        Activity screen = JobSteps.start();

        assertTrue(screen instanceof AppUpdate);
        assertTrue(texts(screen).contains("Version 2.0"));
    }

    @Test
    public void loginOpensHomeWithWalletBalance() throws Exception {
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, "1357", "1500");

        // logIn leaves the app on the login screen, and AppStart.nextScreen opens the activity
        // from the intent that the app started next.
        Activity home = AppStart.nextScreen(JobSteps.logIn(MOBILE, PASSWORD));

        assertTrue(home instanceof HomeActivity);
        // The expected text is built from the bank's own formatted balance, so the test follows
        // the bank's number format.
        assertTrue(texts(home).contains("Rs. " + server.bank().balance(MOBILE)));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, "1357", "1500");

        Activity auth = JobSteps.logIn(MOBILE, "Wrong#12");

        // The refusal comes from the bank's answer; the message shows the attempts left after one
        // wrong password.
        assertEquals("Incorrect password. 2 attempt(s) left.", JobSteps.message(auth));
    }

    /**
     * Delegates to JobSteps.texts, which is not statically imported here.
     */
    private static List<String> texts(Activity screen) {
        return JobSteps.texts(screen);
    }
}
