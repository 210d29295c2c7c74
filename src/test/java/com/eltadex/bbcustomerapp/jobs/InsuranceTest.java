/*
 * A Robolectric test that buys and cancels a Hospital Cash plan from the drawer, against the test
 * server's bank with Rs. 5,000 in the wallet. The form's fields are found with first, a
 * depth-first search over shown views, rather than by id. The bought policy's number is read from
 * the success message with a regex and then used to find the policy in the Availed tab and in the
 * cancel and refund messages. Wallet balances are checked after the purchase and after the refund.
 */
package com.eltadex.bbcustomerapp.jobs;

import static com.eltadex.bbcustomerapp.JobSteps.MOBILE;
import static com.eltadex.bbcustomerapp.JobSteps.drawer;
import static com.eltadex.bbcustomerapp.JobSteps.homeAnswered;
import static com.eltadex.bbcustomerapp.JobSteps.message;
import static com.eltadex.bbcustomerapp.JobSteps.press;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.type;
import static com.eltadex.bbcustomerapp.JobSteps.top;
import static com.eltadex.bbcustomerapp.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.eltadex.bbcustomerapp.JobTest;
import com.eltadex.bbcustomerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Insurance from the drawer: the Hospital Cash form (an empty age refused), a plan's quote, its
 * agreement and purchase from the wallet, the Availed tab listing the policy, and cancelling it
 * (an empty comment refused) for a refund of the premium.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest extends JobTest {

    @Test
    public void buyAPlanThenCancelItForARefund() throws Exception {
        Activity home = homeAnswered(server, "5000");

        drawer(home, "Insurance");
        press(home, "Hospital Cash");
        // Submitting before an age is typed checks that an empty age is refused.
        tap(home, R.id.insurance_Submit);
        assertEquals("Please enter a valid age", message(home));

        // The age field is the first shown EditText under mainLay; waitFor polls until the form
        // has one.
        EditText age = waitFor("the age field", () -> first(top(home, R.id.mainLay), EditText.class));
        age.setText("35");
        Spinner cover = first(top(home, R.id.mainLay), Spinner.class);
        cover.setSelection(2);                                   // Please Select, 100000, 250000
        tap(home, R.id.insurance_Submit);
        see(home, "Rs 1875.00");                                 // 250,000 x (0.004 + 35 x 0.0001)
        press(home, "Hospital Cash Basic");
        tap(home, R.id.btnAgree);
        tap(home, R.id.btnInsurancePaymentSubmit);
        String bought = message(home);
        // The group captures the digits of the policy number for the later steps.
        Matcher policy = Pattern.compile("Hospital Cash Basic policy (\\d+) with Shield Insurance").matcher(bought);
        assertTrue(bought, policy.find());
        // The premium of 1,875 comes out of 5,000, leaving 3,125.
        assertEquals("3,125.00", server.bank().balance(MOBILE));

        press(home, "AVAILED\nINSURANCE");
        see(home, policy.group(1) + " (ACTIVE)");
        press(home, "Hospital Cash Basic");
        tap(home, R.id.btnCancel);
        assertEquals("Are you sure you want to cancel this insurance?", message(home));
        // Processing without a comment is refused before the comment is typed.
        tap(home, R.id.btnProcess);
        assertEquals("Please enter comment", message(home));
        type(home, R.id.edtComment, "Bought the wrong cover");
        tap(home, R.id.btnProcess);
        assertEquals("Policy " + policy.group(1) + " has been cancelled. Rs. 1,875.00 has been refunded to your wallet.",
                message(home));

        // The status changes after the dialog, so the tab is polled for the cancelled entry.
        waitFor("the policy cancelled in the Availed tab",
                () -> top(home, policy.group(1) + " (CANCELLED)"));
        // The refund brings the wallet back to the full 5,000.
        assertEquals("5,000.00", server.bank().balance(MOBILE));
    }

    /** The first shown view of this kind in the screen. */
    private static <V extends View> V first(View v, Class<V> kind) {
        // A hidden view hides its whole subtree, so the search stops there; children are tried in
        // order, which gives the first match in layout order, and null comes back when none is
        // shown.
        if (!v.isShown()) return null;
        if (kind.isInstance(v)) return kind.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = first(((ViewGroup) v).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }
}
