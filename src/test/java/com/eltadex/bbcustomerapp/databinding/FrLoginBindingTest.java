/*
 * Inflates the generated login binding with an inflater from the Robolectric application and
 * checks two things: each binding field is the very view that the layout's id finds under the
 * root, and each tappable control already has a click listener once inflation is done.
 */
package com.eltadex.bbcustomerapp.databinding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.eltadex.bbcustomerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The generated login binding, through the data-binding runtime: views mapped, clicks wired. */
@RunWith(RobolectricTestRunner.class)
public class FrLoginBindingTest {

    @Test
    public void mapsTheLayoutsViewsAndAttachesItsClickListeners() {
        FrLoginBinding binding = FrLoginBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        View root = binding.getRoot();
        // assertSame compares identity, so a field holding a different view object, even one that
        // looks equal, fails.
        assertSame(root.findViewById(R.id.login_usernameET), binding.loginUsernameET);
        assertSame(root.findViewById(R.id.login_passwordET), binding.loginPasswordET);
        assertSame(root.findViewById(R.id.login_LoginBtnTV), binding.loginLoginBtnTV);
        assertSame(root.findViewById(R.id.mainConstraintLayout), binding.mainConstraintLayout);
        // hasOnClickListeners is true only when a listener was set, so each of these eight views
        // must get one during inflation; a view left out of this array goes unchecked.
        for (View clickable : new View[]{binding.editUserName, binding.showPassword, binding.forgotPasswordTV,
                binding.loginLoginBtnTV, binding.loginTouchIV, binding.touchIDText, binding.signUpBtn, binding.whatsappIcon}) {
            assertTrue(clickable.hasOnClickListeners());
        }
    }
}
