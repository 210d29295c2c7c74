/*
 * Validates a payment request, copies its card images and callback into the SessionStore
 * singleton, and starts the matching activity in a new task with the request as an extra. Every
 * public start method first rejects a null callback with InputInvalidException and then runs a
 * ConfigValidator check; the merchant flows also write -1 to a stored int preference before
 * launching. Extra keys, the preference file name and the error texts are built at runtime by
 * decodeString over a static byte table. The three card image lists in the singleton are
 * overwritten by every flow that gets past validation.
 */
package com.pelvinex.mvisa.sdk.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.input.ParserFactory;
import com.pelvinex.mvisa.sdk.activities.AliasConfirmPayment;
import com.pelvinex.mvisa.sdk.activities.CashWithdrawalActivity;
import com.pelvinex.mvisa.sdk.activities.ConfirmPaymentAppActivity;
import com.pelvinex.mvisa.sdk.activities.PayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.ScanPayActivity;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAppRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.validation.ConfigValidator;

import java.util.ArrayList;

/**
 * Each instance keeps the context it was built with and shares the one SessionStore singleton with
 * every other instance.
 */
public class PaymentLauncher {

    /**
     * encoded string table
     */
    private static final byte[] stringTable = {37, -96, -73, -53, 19, 14, -3, -1, -1, 5, -14, -69, 67, -2, 11, 0, -10, -1, 2, 8,
            -75, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, -15, 24, -51, 44, -9, -4, 9, -10, -18, 19, 12, 4,
            -16, 14, 1, -8, 10, -54, 83, 1, -2, -9, 5, -7, -71, 73, 5, 8, -21, 11, -3, -5, -54, -14, 37, 45, 0, -3, 3,
            -82, 67, 12, -11, 1, 14, -57, -26, -8, 10, -54, 83, 1, -2, -9, 5, -7, -71, 73, 5, 8, -21, 11, -3, -5, -54,
            -14, 33, 44, 2, 6, -7, 6, -84, 73, 10, -83, 77, -12, 13, -10, -3, 19, -5, 3, 7, -15, 24, -56, 38, -2, 9, 6,
            -34, 19, 12, 4, -16, 14, 1, -14, 7, -7, -2, 17, -15, -1, -33, 30, 17, -14, 12, -2, -63, 72, -13, 10, -18,
            -51, 63, 9, -13, 10, -18, -51, 62, 3, -12, -2, 11, -13, 17, 2, -13, 1, 13, -15, 24, -44, 24, 13, -15, 5, -7,
            13, 6, -34, 19, 12, 4, -16, 14, 1};

    /**
     * key mixed into some decoder arguments
     */
    private static int stringKey = 25;

    /**
     * Application Context
     */
    private Context appContext;

    /**
     * SDK Session Store
     */
    private SessionStore sdkSession;

    /**
     * SDK shared preferences
     */
    private SharedPreferences pref_pending;

    /**
     * Constructor
     */
    public PaymentLauncher(Context context) {
        this.appContext = context;
        sdkSession = SessionStore.getInstance();
        byte[] table = stringTable;
        // Opens a preference file in mode 0 (private), named by decodeString; the merchant flows
        // write their -1 marker to it.
        pref_pending = appContext.getSharedPreferences(decodeString(table[5], (short) 140, table[138]),
                (0));
    }

    /**
     * startScanPay flow
     */
    public void startScanPay(final PayMerchantRequest request, final ResponseCallback callback) {
        if (callback == null) {
            // All five start methods throw this same decoded message for a null callback.
            throw new InputInvalidException(decodeString((byte) (stringKey - 5), (short) stringTable[7], stringTable[15]));
        }

        // Clears any handler left by startScanPayWithAlias, so this flow runs without alias
        // validation; the clear happens even if validation below fails.
        SessionStore.getInstance().setAliasHandler(null);

        ConfigValidator.validateMerchantRequest(request);

        SharedPreferences.Editor edit_pending = pref_pending.edit();
        byte[] table = stringTable;
        byte first = table[15];
        // apply() writes in the background, so the value is already in memory but not yet on disk
        // when the activity starts.
        edit_pending.putInt(decodeString(first, (short) (first | 0x81), table[101]), -1).apply();

        Intent i = new Intent(appContext, ScanPayActivity.class);

        // The callback goes into the session singleton, not the intent; only the request travels
        // as an extra.
        sdkSession.setMerchantCallback(callback);
        i.putExtra(decodeString(table[104], (short) 165, table[142]), request);

        // This flag is needed because appContext need not be an Activity, and starting an activity
        // from a non-Activity context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // All three collectors loop over this list, so it must not be null.
        collectCardArtLayers(request.getCardDetails());

        collectNetworkLogos(request.getCardDetails());

        collectIssuerLogos(request.getCardDetails());

        appContext.startActivity(i);
    }


    /**
     * startPayFriend (P2P) flow
     */
    public void startPayFriend(final PayFriendRequest request, final ResponseCallback callback) {
        if (callback == null) {
            throw new InputInvalidException(decodeString((byte) (stringKey - 5), (short) stringTable[7], stringTable[15]));
        }

        ConfigValidator.validatePayFriendRequest(request);

        sdkSession.setFriendCallback(callback);

        collectCardArtLayers(request.getCardDetails());

        collectNetworkLogos(request.getCardDetails());

        collectIssuerLogos(request.getCardDetails());

        Intent intent;
        // Alias requests open AliasConfirmPayment and all others open PayFriendActivity; both
        // receive the request under the same decoded key.
        if (!(request.isAliasFlow())) {
            intent = new Intent(appContext,
                    PayFriendActivity.class);
        } else {
            intent = new Intent(appContext, AliasConfirmPayment.class);
        }

        byte[] table = stringTable;
        byte first = table[46];
        short second = (short) table[142];
        intent.putExtra(decodeString(first, second, (byte) second), request);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        appContext.startActivity(intent);
    }


    /**
     * start PayAgent flow
     */
    public void startCashWithdrawal(final PayAgentRequest request, final ResponseCallback callback) {
        if (callback == null) {
            throw new InputInvalidException(decodeString((byte) (stringKey - 5), (short) stringTable[7], stringTable[15]));
        }

        ConfigValidator.validatePayAgentRequest(request);

        int indexOfDecimal = request.getServiceFee().indexOf('.');

        // round the service fee to two decimals when it has more
        if (request.getServiceFee().substring(indexOfDecimal + 1).length() > 2) {
            // Math.round on the fee times 100, divided by 100.0, keeps two decimals at most. For
            // example, "1.239" becomes 124 / 100.0 = "1.24", and "1.999" becomes "2.0" because
            // String.valueOf drops trailing zeros.
            request.setServiceFee(String.valueOf(Math.round(Double.parseDouble(request.getServiceFee()) * 100.0) / 100.0));
        }

        collectCardArtLayers(request.getCardDetails());

        collectNetworkLogos(request.getCardDetails());

        collectIssuerLogos(request.getCardDetails());

        sdkSession.setAgentCallback(callback);

        Intent i = new Intent(appContext, CashWithdrawalActivity.class);

        byte[] table = stringTable;
        byte first = table[29];
        i.putExtra(decodeString(first, (short) (first | 0x70), table[142]), request);

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        appContext.startActivity(i);
    }

    /**
     * startConfirmPaymentApp flow
     */
    public void startConfirmPaymentApp(PayMerchantAppRequest request, final ResponseCallback callback) {
        if (callback == null) {
            throw new InputInvalidException(decodeString((byte) (stringKey - 5), (short) stringTable[7], stringTable[15]));
        }

        ConfigValidator.validateMerchantAppRequest(request);

        // The TLV string is parsed first so it can be rejected before any session state changes.
        ParseResult decodedQR = ParserFactory.create(request.getTlvString()).parse();
        if (!decodedQR.getIds().isEmpty()) {
            byte[] table = stringTable;
            // Any id in the parse result fails the request, and the ids' toString is appended to
            // the decoded message.
            throw new InputInvalidException(decodeString((byte) -table[63], (short) table[70], table[18])
                    + decodedQR.getIds().toString());
        }

        // A parse that yields no attributes is rejected with a second decoded message.
        if (decodedQR.getAttributes().isEmpty()) {
            byte[] table = stringTable;
            throw new InputInvalidException(decodeString((byte) (stringKey + 2), (short) table[111], table[18]));
        }

        collectCardArtLayers(request.getCardDetails());

        collectNetworkLogos(request.getCardDetails());

        collectIssuerLogos(request.getCardDetails());

        sdkSession.setMerchantAppCallback(callback);

        // The parsed result reaches the session only after both checks pass.
        sdkSession.setConfig(decodedQR);

        SharedPreferences.Editor edit_pending = pref_pending.edit();
        byte[] table = stringTable;
        byte first = table[15];
        edit_pending.putInt(decodeString(first, (short) (first | 0x81), table[101]), -1).apply();

        Intent i = new Intent(appContext, ConfirmPaymentAppActivity.class);

        i.putExtra(decodeString(table[104], (short) 165, table[142]), request);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(i);
    }

    /**
     * start scan-and-pay flow with alias validation
     */
    public void startScanPayWithAlias
    (PayMerchantRequest request,
     ResponseCallback callback, AliasValidationHandler HandleAlias) {
        if (callback == null) {
            // The callback is checked before the handler fallback, so a null callback fails here
            // even when the handler is also null.
            throw new InputInvalidException(decodeString((byte) (stringKey - 5), (short) stringTable[7], stringTable[15]));
        }

        // without a handler fall back to the plain scan-and-pay flow
        if (HandleAlias == null) {
            // Delegating means startScanPay clears the alias handler and runs its own validation.
            startScanPay(request, callback);
            return;
        }

        ConfigValidator.validateMerchantRequest(request);

        SharedPreferences.Editor edit_pending = pref_pending.edit();
        byte[] table = stringTable;
        byte first = table[15];
        edit_pending.putInt(decodeString(first, (short) (first | 0x81), table[101]), -1).apply();

        Intent i = new Intent(appContext, ScanPayActivity.class);

        sdkSession.setMerchantCallback(callback);

        // Unlike startScanPay, this flow keeps the given handler in the session.
        sdkSession.setAliasHandler(HandleAlias);

        i.putExtra(decodeString(table[104], (short) 165, table[142]), request);

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        collectCardArtLayers(request.getCardDetails());

        collectNetworkLogos(request.getCardDetails());

        collectIssuerLogos(request.getCardDetails());

        appContext.startActivity(i);

    }

    /**
     * Adds each card's issuer logo in card order, nulls included, and passes the list to
     * setMerchantImages, replacing the previous list; an empty card list stores an empty list.
     */
    private void collectIssuerLogos(ArrayList<CardDetails> cards) {

        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        for (int i = 0; i < cards.size(); i++) {
            drawables.add(cards.get(i).getIssuerLogo());
        }
        SessionStore.getInstance().setMerchantImages(drawables);

    }

    /**
     * Same pattern with each card's network logo, stored through setAgentImages.
     */
    private void collectNetworkLogos(ArrayList<CardDetails> cards) {

        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        for (int i = 0; i < cards.size(); i++) {
            drawables.add(cards.get(i).getNetworkLogo());
        }
        SessionStore.getInstance().setAgentImages(drawables);

    }

    /**
     * Same pattern with each card's art layer, stored through setFriendImages.
     */
    private void collectCardArtLayers(ArrayList<CardDetails> cards) {

        ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        for (int i = 0; i < cards.size(); i++) {
            drawables.add(cards.get(i).getCardArtImageLayer());
        }
        SessionStore.getInstance().setFriendImages(drawables);

    }

    /**
     * Decodes a string from the string table by summing table entries onto a start value.
     */
    private static String decodeString(short length, int offset, short start) {
        byte[] table = stringTable;
        // The output has length + 12 bytes. Byte k is start + 82 plus table[offset + 5] through
        // table[offset + 4 + k], so byte 0 adds nothing and each later byte adds one more entry.
        // Each value is cut to 8 bits, the bytes become chars with high byte 0, and the interned
        // String is returned.
        int value = start + 82;
        int index = offset + 4;
        int size = length + 12;
        byte[] decoded = new byte[size];
        int pos = 0;
        if (table == null) {
            value = index + value;
        }
        while (true) {
            index++;
            decoded[pos] = (byte) value;
            // The loop returns as soon as the last byte is written, so no entry past table[offset
            // + 4 + size - 1] is read.
            if (++pos == size) {
                return new String(decoded, 0).intern();
            }
            value += table[index];
        }
    }

}
