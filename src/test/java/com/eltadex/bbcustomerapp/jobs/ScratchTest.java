package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.*;

import android.app.Activity;
import com.eltadex.bbcustomerapp.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import bankserver.BankServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    private BankServer server;
    @Before public void setUp() throws Exception { server = startBank(); }
    @After public void tearDown() { stopBank(server); }

    static void dump(String at, Activity a) { System.out.println("=== " + at + ": " + texts(a)); }

    static void menu(Activity a, int id) throws Exception { a.findViewById(R.id.menuIV).performClick(); idle(300); a.findViewById(id).performClick(); idle(300); }
    static void allow(Activity a) throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = org.robolectric.Shadows.shadowOf(a).getLastRequestedPermission();
        if (r == null) return;
        org.robolectric.Shadows.shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        org.robolectric.Shadows.shadowOf(a).clearNextStartedActivities();
        idle(200);
    }
    /** The topmost shown view with this id or text (dialogs first, then the last-added fragment). */
    static android.view.View top(Activity a, Object what) {
        for (android.view.View root : windows(a)) {
            android.view.View[] found = {null};
            last(root, what, found);
            if (found[0] != null) return found[0];
        }
        return null;
    }
    private static void last(android.view.View v, Object what, android.view.View[] found) {
        if (!v.isShown()) return;
        if (what instanceof Integer ? v.getId() == (Integer) what
                : v instanceof android.widget.TextView && what.toString().contentEquals(((android.widget.TextView) v).getText())) found[0] = v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) last(g.getChildAt(i), what, found);
        }
    }
    static void press(Activity a, Object what) throws Exception {
        android.view.View v = waitFor("" + what, () -> top(a, what));
        while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
        idle(300);
    }
    static void fill(Activity a, int id, String text) throws Exception {
        android.view.View v = waitFor("field", () -> top(a, id));
        if (v instanceof com.eltadex.bbcustomerapp.custom.MaterialEditText) v = ((com.eltadex.bbcustomerapp.custom.MaterialEditText) v).getEditText();
        ((android.widget.TextView) v).setText(text);
        idle(100);
    }
    @Test public void explore() throws Exception {
        Activity auth = start();
        dump("start", auth);
        menu(auth, R.id.authDrawerMenu_loginView);
        dump("login", auth);
        allow(auth);
        tap(auth, "Sign up");
        dump("signup", auth);
        type(auth, R.id.mobileNumberACTV, "03111234567");
        tap(auth, R.id.next);
        idle(1000);
        dump("after next", auth);
        sms(server, "03111234567");
        idle(1000);
        dump("after sms", auth);
        fill(auth, R.id.cnicNumber, "4210112345671");
        fill(auth, R.id.dateOfIssue, "15/03/2020");
        press(auth, R.id.cityOfResidencyIvDown);
        dump("cities", auth);
        press(auth, "Lahore");
        press(auth, R.id.ivDown);
        dump("birth", auth);
        fill(auth, R.id.getSearchableCitiesET, "Kar");
        dump("birth Kar", auth);
        press(auth, "Karachi");
        fill(auth, R.id.motherFirstName, "Amina");
        press(auth, R.id.LLPEP);
        dump("pep", auth);
        press(auth, R.id.dialog_yesTV);
        dump("pep yes", auth);
        press(auth, R.id.next);
        dump("purpose", auth);
        press(auth, R.id.next);
        dump("purpose next nothing", auth);
        press(auth, R.id.purposeOfAccountIvDown);
        dump("purposes", auth);
        press(auth, "Savings");
        press(auth, R.id.beneficiaryOwnerIvDown);
        dump("owners", auth);
        press(auth, "Another person is the beneficial owner");
        dump("purpose filled", auth);
        press(auth, R.id.next);
        idle(1000);
        dump("tnc", auth);
        press(auth, R.id.tnc_checkbox);
        press(auth, R.id.kfs_checkbox);
        dump("kfs", auth);
        press(auth, R.id.bKFSOkay);
        press(auth, "Continue");
        press(auth, "Accept");
        dump("fatca", auth);
        press(auth, R.id.btnYes);
        idle(1000);
        dump("pin", auth);
        pin(auth, "246810");
        press(auth, R.id.next);
        pin(auth, "246810");
        press(auth, R.id.next);
        idle(1000);
        dump("after pin", auth);
        Activity login = nextScreen(auth);
        dump("login2", login);

    }
}
