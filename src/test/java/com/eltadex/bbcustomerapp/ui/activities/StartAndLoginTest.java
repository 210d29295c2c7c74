package com.eltadex.bbcustomerapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.eltadex.bbcustomerapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import bankserver.BankServer;
import start.AppStart;

/**
 * The start (splash, handshake, then login or the update screen) and logging in with a mobile
 * number and password, through the app's screens and the bank server stand-in. Each screen is
 * opened from the intent the app starts (AppStart.nextScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private static final String MOBILE = "03001234567";
    private static final String PASSWORD = "Secret#12";

    private BankServer server;

    @Before
    public void startBank() throws Exception {
        AppStart.deviceLikeRetrofit();
        server = BankServer.start(0);
        System.setProperty("bank.server", server.url());
    }

    @After
    public void stopBank() {
        server.stop();
        System.clearProperty("bank.server");
    }

    @Test
    public void startOpensLogin() throws Exception {
        Activity screen = start();

        assertTrue(screen instanceof AuthenticationActivity);
        assertTrue(texts(screen).contains("Log in"));
    }

    @Test
    public void startOpensUpdateWhenOneIsDue() throws Exception {
        server.bank().setAppUpdate("2.0", false);

        Activity screen = start();

        assertTrue(screen instanceof AppUpdate);
        assertTrue(texts(screen).contains("Version 2.0"));
    }

    @Test
    public void loginOpensHomeWithWalletBalance() throws Exception {
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, "1357", "1500");

        Activity home = AppStart.nextScreen(logIn(MOBILE, PASSWORD));

        assertTrue(home instanceof HomeActivity);
        assertTrue(texts(home).contains("Rs. " + server.bank().balance(MOBILE)));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        server.bank().registerCustomer(MOBILE, "Ali Raza", PASSWORD, "1357", "1500");

        logIn(MOBILE, "Wrong#12");
        Dialog dialog = messageDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_msgTV)).getText().toString();
        dialog.findViewById(R.id.dialog_okTV).performClick();   // Applog lets one dialog show at a time

        assertEquals("Incorrect password. 2 attempt(s) left.", message);
    }

    /** Launches the app and returns the screen the splash opens. */
    private static Activity start() throws Exception {
        return AppStart.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** From the login screen: the menu's "Log in", then the number, the password and "Log in". */
    private static Activity logIn(String mobile, String password) throws Exception {
        Activity auth = start();
        auth.findViewById(R.id.menuIV).performClick();
        auth.findViewById(R.id.authDrawerMenu_loginView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((TextView) auth.findViewById(R.id.login_usernameET)).setText(mobile);
        ((TextView) auth.findViewById(R.id.login_passwordET)).setText(password);
        auth.findViewById(R.id.login_LoginBtnTV).performClick();
        return auth;
    }

    /** Runs the main looper until the app shows its message dialog (Applog.toastDialog...). */
    private static Dialog messageDialog() throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_msgTV) != null) return dialog;
            Thread.sleep(50);
        }
        throw new AssertionError("no message dialog shown");
    }

    private static List<String> texts(Activity screen) {
        return AppStart.visibleTexts(screen.getWindow().getDecorView());
    }
}
