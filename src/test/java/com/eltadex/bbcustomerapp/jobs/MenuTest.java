/*
 * Drives Home's lifestyle screen and drawer screens against the test server. It checks the texts
 * that appear, and for web pages it checks the URL recorded by Robolectric's WebView shadow, since
 * no page content is loaded. The alias test reopens Alias Management after each step, because the
 * screen's offer switches between Link Alias and De-Link Alias as the alias state on the server
 * changes.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Home's lifestyle pages and the drawer menu's screens: lifestyle's category tabs and a page
 * loading, the login activity log, linking and de-linking the Raast alias (Account services'
 * Alias Management, a wrong PIN first) and Add money's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends JobTest {

    @Test
    public void lifestyleShowsItsCategoryTabsAndLoadsAPage() throws Exception {
        // the person has allowed what lifestyle asks for (camera, microphone, location)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = home(server, "1500");
        tap(home, "My lifestyle");
        see(home, "Restaurant deals");
        assertTrue(texts(home).containsAll(List.of("Food", "Travel", "Events")));

        tap(home, "Travel");
        ViewPager pager = view(home, R.id.view_pager);
        // Tapping the tab only asks the pager to move, so the test waits until its current item is
        // 1, the position it expects for the Travel page.
        waitFor("the Travel tab", () -> pager.getCurrentItem() == 1);
        tap(home, "Hotels");

        WebView page = waitView(home, R.id.wv_lifeStyle);
        String url = waitFor("the page to load", () -> Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals(server.url() + "/lifestyle/HOTELS", url);
    }

    @Test
    public void loginActivityListsBothLogins() throws Exception {
        // The first Home is marked as no longer started and a second login follows, so the
        // activity log should hold two logins dated today.
        forgetStarted(home(server, "1500"));
        Activity home = nextScreen(logIn(MOBILE, PASSWORD));

        drawer(home, R.id.homeDrawerMenu_activityLog);

        LocalDate today = LocalDate.now();
        // Locale.ENGLISH keeps the expected month name independent of the machine's default
        // locale.
        see(home, today.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)));
        List<String> texts = texts(home);
        assertTrue(texts.contains("Login activity"));
        // Exactly two entries must carry today's date, one per login.
        assertEquals(2, Collections.frequency(texts, today.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))));
    }

    @Test
    public void raastAliasIsLinkedAndDeLinked() throws Exception {
        Activity home = home(server, "1500");
        openAliasManagement(home);
        see(home, "Link Alias");
        tapTop(home, R.id.next);
        String iban = see(home, "Your alias");
        // The pattern accepts any two check digits after PK and any run of zeros, so it pins only
        // the mobile number and the account's tail.
        assertTrue(iban, iban.matches("Your alias\n" + MOBILE + "\nwill be linked to IBAN\\(PK\\d\\dBANK0+3001234567\\)"));
        tapTop(home, R.id.raastStatusOKBtn);
        pin(home, "111111");
        assertEquals("Incorrect PIN. 2 attempt(s) left.", message(home));
        pin(home, PIN);
        see(home, "Alias\nRegistered\nSuccessfully");
        tapTop(home, R.id.raastStatusOKBtn);

        openAliasManagement(home);
        see(home, "De-Link Alias");
        tapTop(home, R.id.next);
        pin(home, PIN);
        see(home, "Alias\nDe-Linked\nSuccessfully");
        tapTop(home, R.id.raastStatusOKBtn);

        openAliasManagement(home);
        // Waits rather than checks once, because the list fills in after the server answers;
        // De-Link Alias must then be gone.
        waitFor("Link Alias again", () -> texts(home).contains("Link Alias"));
        assertFalse(texts(home).contains("De-Link Alias"));
    }

    @Test
    public void addMoneyOpensItsPage() throws Exception {
        Activity home = home(server, "1500");

        drawer(home, R.id.homeDrawerMenu_addMoneyView);

        see(home, "Add Money");
        WebView page = waitView(home, R.id.webView);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertEquals("https://deposit-portal.example/cash-deposit.html", url);
        // Robolectric's WebView records the URL without loading it, so onPageFinished is called by
        // hand; the page must then be visible with no Please wait text.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);   // the page has loaded
        idle(200);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertFalse(texts(home).contains("Please wait"));
    }

    private static void openAliasManagement(Activity home) throws InterruptedException {
        drawer(home, R.id.homeDrawerMenu_accountServices);
        tapRow(home, R.id.accountService_rv, "Alias Management");
    }

    /** Taps the view with this id on the screen opened last (the ones under it keep theirs). */
    private static void tapTop(Activity activity, int id) throws InterruptedException {
        // last looks under the decor view for this id on the screen opened last, so stacked sheets
        // with the same button ids resolve to the front one.
        waitFor("a view to tap", () -> last(activity.getWindow().getDecorView(), id)).performClick();
        idle(200);
    }
}
