package com.pelvinex.mvisa.sdk;

import static com.eltadex.bbcustomerapp.JobSteps.idle;
import static com.eltadex.bbcustomerapp.JobSteps.nextScreen;
import static com.eltadex.bbcustomerapp.JobSteps.see;
import static com.eltadex.bbcustomerapp.JobSteps.tap;
import static com.eltadex.bbcustomerapp.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.sdk.activities.BasePayAgentActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.CashWithdrawalActivity;
import com.pelvinex.mvisa.sdk.activities.PayAgentConfirmPaymentActivity;
import com.pelvinex.mvisa.sdk.activities.PayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.PayFriendChangeCardActivity;
import com.pelvinex.mvisa.sdk.activities.PayFriendConfirmPaymentActivity;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.facade.Payee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK as a host app calls it (MVisaSDKImpl.getInstance, a ResponseCallback), through the SDK's
 * own screens: pay a friend (a new payee with a card number that is not a Visa number refused, a
 * saved payee of two picked, the card changed to the second one: the host gets the payee, the
 * second card and the amount), and pay an agent (cash withdrawal: a bad agent ID refused, then the
 * host gets the agent ID and the amount).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MVisaHostTest {

    /** The host's callback: keeps what the SDK hands it. */
    static class Callback<T, A> implements ResponseCallback<T, MVisaErrorObject, A> {
        A activity;
        T result;

        @Override
        public void onSuccess(A params, T result) {
            this.activity = params;
            this.result = result;
        }

        @Override
        public void onFlowTimeOut(A params, MVisaErrorObject response) {
        }
    }

    private Application app;

    /** A device with a camera and NFC; the SDK is a process-wide singleton: a new one for each test's application. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Field instance = MVisaSDKImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void paysSavedFriendWithSecondCard() throws Exception {
        PayFriendRequest request = new PayFriendRequest();
        request.setCurrencyCode("586");
        request.setCardDetails(twoCards());
        ArrayList<Payee> payees = new ArrayList<>();
        payees.add(new Payee("Sara Khan", "4321"));
        payees.add(new Payee("Omar Ali", "8765"));
        request.setPayees(payees);
        Callback<PayFriendResponse, BasePayFriendActivity> callback = new Callback<>();

        MVisaSDKImpl.getInstance(app).payFriend(request, callback);
        Activity friends = sdkScreen();
        assertTrue(friends instanceof PayFriendActivity);
        assertTrue(texts(friends).containsAll(List.of("Sara Khan", "Visa ... 4321", "Omar Ali", "Visa ... 8765")));

        tap(friends, "Add new payee");
        type(friends, R.id.payee_name, "Bilal Ahmed");
        type(friends, R.id.card_number, "5500000000000004");
        see(friends, "Invalid card number");
        assertFalse(friends.findViewById(R.id.btAddNewPayeePanel).isEnabled());
        tap(friends, R.id.enterIdCross);

        ListView list = friends.findViewById(R.id.payee_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity confirm = nextScreen(friends);
        assertTrue(confirm instanceof PayFriendConfirmPaymentActivity);
        see(confirm, "Omar Ali");
        see(confirm, "Debit Visa ...1234");

        tap(confirm, "Change");
        Activity cards = nextScreen(confirm);
        assertTrue(cards instanceof PayFriendChangeCardActivity);
        ListView cardList = cards.findViewById(R.id.card_list);
        cardList.performItemClick(cardList.getChildAt(1), 1, 1);
        returnTo(confirm, cards);
        see(confirm, "Savings Visa ...5678");

        pay(confirm, "15000");

        assertSame(confirm, callback.activity);
        PayFriendResponse response = callback.result;
        assertNotNull(response);
        assertEquals("Omar Ali", response.getPayeeName());
        assertEquals("8765", response.getPayeeCardNumber());
        assertEquals(1, response.getPayeeIndex());
        assertEquals(1, response.getSenderCardIndex());
        assertEquals("150.00", response.getTransactionAmount());
    }

    @Test
    public void paysAgentByAgentId() throws Exception {
        PayAgentRequest request = new PayAgentRequest();
        request.setCurrencyCode("586");
        request.setCardDetails(twoCards());
        request.setServiceFee("10");
        Callback<PayAgentResponse, BasePayAgentActivity> callback = new Callback<>();

        MVisaSDKImpl.getInstance(app).payAgent(request, callback);
        Activity agent = sdkScreen();
        assertTrue(agent instanceof CashWithdrawalActivity);
        tap(agent, "Enter agent ID");
        typeId(agent, "4111111111111112");
        tap(agent, "Next");
        see(agent, "Invalid agent ID");
        for (Intent started; (started = shadowOf(agent).getNextStartedActivity()) != null; ) {
            assertNull("a bad agent ID opened a screen", started.getComponent());
        }

        typeId(agent, "4111111111111111");
        tap(agent, "Next");
        Activity confirm = nextScreen(agent);
        assertTrue(confirm instanceof PayAgentConfirmPaymentActivity);
        pay(confirm, "200000");

        assertSame(confirm, callback.activity);
        PayAgentResponse response = callback.result;
        assertNotNull(response);
        assertEquals("4111111111111111", response.getAgentID());
        assertEquals("2000.00", response.getTransactionAmount());
        assertEquals(0, response.getSelectedCardIndex());
    }

    static ArrayList<CardDetails> twoCards() {
        ArrayList<CardDetails> cards = new ArrayList<>();
        cards.add(card("Debit", "1234"));
        cards.add(card("Savings", "5678"));
        return cards;
    }

    static CardDetails card(String name, String lastFour) {
        CardDetails card = new CardDetails();
        card.setCardNickName(name);
        card.setNetworkName("Visa");
        card.setCardNumberLastFour(lastFour);
        card.setCardArtImageLayer(new ColorDrawable(Color.BLUE));
        card.setCardArtColor(Color.parseColor("#008269"));
        return card;
    }

    /** The screen that the SDK started for the host (from the application context). */
    private Activity sdkScreen() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the SDK opened no screen", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        idle(200);
        return screen;
    }

    /** The finished screen's result delivered to the screen that started it. */
    private static void returnTo(Activity to, Activity finished) throws InterruptedException {
        assertTrue(finished.isFinishing());
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(to).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle(200);
    }

    /** Taps an SDK field's text box and types into it. */
    private static void type(Activity activity, int field, String text) throws InterruptedException {
        EditText box = activity.findViewById(field).findViewById(R.id.secondaryLabel);
        box.requestFocus();
        box.setText(text);
        idle(100);
    }

    private static void typeId(Activity activity, String id) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.enterid_text)).setText(id);
        idle(100);
    }

    /** The amount typed in minor units (as the payer's keypad does), then the pay button. */
    private static void pay(Activity confirm, String minorUnits) throws InterruptedException {
        type(confirm, R.id.etAmountEt, minorUnits);
        confirm.findViewById(R.id.pay_button).performClick();
        idle(200);
    }
}
