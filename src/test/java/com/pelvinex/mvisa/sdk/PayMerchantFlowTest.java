/*
 * Runs the two merchant payment flows under Robolectric with payloads built by
 * QrPayloadParseTest's tlv and withCrc. For payMerchant, the scan screen is built from the intent
 * the SDK started from the application, and an NFC tag carrying the payload is handed to it. The
 * confirmation screen that the scan screen starts is built next. For payMerchantApp, the
 * confirmation screen is started straight from the application, with the payload in the request.
 * On both flows the amount is typed and the pay button clicked, after which the Callback holds the
 * screen and the response.
 */
package com.pelvinex.mvisa.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantAppActivity;
import com.pelvinex.mvisa.sdk.activities.ConfirmPaymentAppActivity;
import com.pelvinex.mvisa.sdk.activities.ConfirmPaymentActivity;
import com.pelvinex.mvisa.sdk.activities.ScanPayActivity;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAppRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.pelvinex.mvisa.parse.QrPayloadParseTest.tlv;
import static com.pelvinex.mvisa.parse.QrPayloadParseTest.withCrc;

/**
 * Pays a merchant as the app does (MVisaSDKImpl.getInstance, payMerchant): the merchant's EMV QR
 * code is read from an NFC tag on the scan screen, then the payer types an amount and pays with
 * the card on the confirmation screen; and pays a merchant in-app (payMerchantApp) from the QR
 * code's data given by the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayMerchantFlowTest {

    /**
     * Has no amount tag, so the amount comes from what the payer types on the confirmation screen.
     */
    static final String QR = withCrc(tlv("00", "01") + tlv("01", "12") + tlv("02", "4111111111111111")
            + tlv("52", "5812") + tlv("53", "356") + tlv("58", "IN") + tlv("59", "TEA SHOP")
            + tlv("60", "MUMBAI"));

    /** The host's callback: keeps what the SDK hands it. */
    static class Callback<T, A> implements ResponseCallback<T, MVisaErrorObject, A> {
        A activity;
        /**
         * Both stay null until onSuccess runs; they are package-private so that tests read them
         * directly.
         */
        T result;

        @Override
        public void onSuccess(A params, T result) {
            this.activity = params;
            this.result = result;
        }

        /**
         * Left empty, so a timeout records nothing and the flow tests see a null result.
         */
        @Override
        public void onFlowTimeOut(A params, MVisaErrorObject response) {
        }
    }

    /**
     * Holds one card, so the response's selected card index can only be 0.
     */
    static ArrayList<CardDetails> oneCard() {
        CardDetails card = new CardDetails();
        card.setCardNickName("Debit");
        card.setNetworkName("Visa");
        card.setCardNumberLastFour("1234");
        card.setCardArtImageLayer(new ColorDrawable(Color.BLUE));
        card.setCardArtColor(Color.parseColor("#008269"));
        ArrayList<CardDetails> cards = new ArrayList<>();
        cards.add(card);
        return cards;
    }

    /** An NFC discovery intent for a tag holding the text as an NDEF text record. */
    static Intent nfcIntent(String text) throws Exception {
        // The text record holds the payload as its text, after the status byte and language code
        // that createTextRecord puts first.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", text));
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
        // The tag travels in EXTRA_TAG of a tech-discovered intent, the shape in which NFC
        // dispatch hands a tag to an activity.
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** The SDK is a process-wide singleton: each test starts it again with its own application. */
    @Before
    public void newSdk() throws Exception {
        Field instance = MVisaSDKImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver given to set is null.
        instance.set(null, null);
    }

    @Test
    public void paysMerchantFromQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission and the NFC feature are set before the scan screen is built, so
        // its setup sees them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);

        PayMerchantRequest request = new PayMerchantRequest();
        request.setCurrencyCode("356");
        request.setCardDetails(oneCard());
        Callback<PayMerchantResponse, BasePayMerchantActivity> callback = new Callback<>();

        MVisaSDK sdk = MVisaSDKImpl.getInstance(app);
        sdk.payMerchant(request, callback);

        // The SDK starts its first screen from the application, so this intent is on the
        // application's shadow. The confirmation screen is started by the scan activity, so its
        // intent is read from that activity's shadow below.
        Intent scanIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<ScanPayActivity> scan = Robolectric.buildActivity(ScanPayActivity.class, scanIntent).setup();
        // newIntent calls the running activity's onNewIntent with the NFC intent, as a tag read
        // while the screen is in front would arrive.
        scan.newIntent(nfcIntent(QR));

        Intent confirmIntent = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), confirmIntent.getComponent().getClassName());
        ConfirmPaymentActivity confirm = Robolectric.buildActivity(ConfirmPaymentActivity.class, confirmIntent).setup().get();

        EditText amount = confirm.findViewById(R.id.etAmountEt).findViewById(R.id.secondaryLabel);
        // Typed in minor units, so 2550 becomes the amount 25.50.
        amount.setText("2550");
        confirm.findViewById(R.id.pay_button).performClick();

        // The SDK passes the confirmation activity itself as the callback's first argument.
        assertSame(confirm, callback.activity);
        PayMerchantResponse response = callback.result;
        assertNotNull(response);
        assertEquals("TEA SHOP", response.getMerchantName());
        assertEquals("MUMBAI", response.getCityName());
        assertEquals("4111111111111111", response.getmVisaMerchantPan());
        assertEquals("356", response.getCurrencyCode());
        assertEquals("25.50", response.getTransactionAmount());
        assertEquals(0, response.getSelectedCardIndex());
    }

    @Test
    public void paysMerchantInAppFromQrData() {
        Application app = RuntimeEnvironment.getApplication();
        PayMerchantAppRequest request = new PayMerchantAppRequest();
        // Sub-tag 01 of tag 62 carries the bill ID INV42 that the response is expected to return.
        request.setTlvString(withCrc(tlv("00", "01") + tlv("02", "4111111111111111") + tlv("52", "5812")
                + tlv("53", "356") + tlv("58", "IN") + tlv("59", "BOOK STORE") + tlv("60", "PUNE")
                + tlv("62", tlv("01", "INV42"))));
        request.setCardDetails(oneCard());
        Callback<PayMerchantResponse, BasePayMerchantAppActivity> callback = new Callback<>();

        MVisaSDKImpl.getInstance(app).payMerchantApp(request, callback);

        // There is no scan screen here; the SDK opens the confirmation screen directly from the
        // application.
        Intent confirmIntent = shadowOf(app).getNextStartedActivity();
        ConfirmPaymentAppActivity confirm = Robolectric.buildActivity(ConfirmPaymentAppActivity.class, confirmIntent).setup().get();
        EditText amount = confirm.findViewById(R.id.etAmountEt).findViewById(R.id.secondaryLabel);
        // 1200 minor units, checked below as 12.00.
        amount.setText("1200");
        confirm.findViewById(R.id.pay_button).performClick();

        assertSame(confirm, callback.activity);
        PayMerchantResponse response = callback.result;
        assertNotNull(response);
        assertEquals("BOOK STORE", response.getMerchantName());
        assertEquals("4111111111111111", response.getmVisaMerchantPan());
        assertEquals("INV42", response.getBillId());
        assertEquals("356", response.getCurrencyCode());
        assertEquals("12.00", response.getTransactionAmount());
    }
}
