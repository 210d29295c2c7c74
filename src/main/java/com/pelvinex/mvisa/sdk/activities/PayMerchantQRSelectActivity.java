/*
 * Lets the user pick a QR code image from a content Uri, shows it, and decodes it when the header
 * indicator is tapped; the decoded ParseResult decides the activity result. onCreate reads two
 * intent extras, a boolean flag and the image Uri, whose keys come from decodeString over a static
 * byte table. It loads a sampled bitmap only when the content type matches a decoded prefix, then
 * wires the listeners and styles the views. The click handler passes a decoded result to
 * SessionStore and to processResponse, which either shows the shared error message or finishes
 * with result code 5 or 6. The qrBitmap field is shared by display, decoding and onBackPressed,
 * which recycles it.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.decoder.QrDecoder;
import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.util.MVisaUtil;
import com.pelvinex.mvisa.util.UriBitmapLoader;

import java.io.IOException;

/**
 * The textColor and backGroundColor fields that updateViews reads are not declared here, so they
 * come from BasePayMerchantActivity.
 */
public class PayMerchantQRSelectActivity extends BasePayMerchantActivity {
    /**
     * decoded payment response
     */
    private ParseResult paymentResponse;
    /**
     * qrBitmap image
     */
    private Bitmap qrBitmap;
    /**
     * QR decoder
     */
    private QrDecoder sdkSession;
    /**
     * log tag
     */
    private static final String TAG = PayMerchantQRSelectActivity.class
            .getSimpleName();
    /**
     * qrImageUri
     */
    private Uri qrImageUri;
    private ImageView headerIndicator;
    private ImageView qrCodeImage;
    private TextView headerTitle;
    private ImageButton backButton;
    private RelativeLayout headerLayout;
    private View rootView;

    /**
     * Set once in onCreate and false when the extra is absent; when true and the header has a
     * pending transaction id, processResponse finishes with result 5 instead of 6.
     */
    private boolean resultRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvisa_sdk_qrselect_acitvity);
        rootView = findViewById(R.id.qrselect_acitvity);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        backButton = (ImageButton) findViewById(R.id.scanToBack);
        headerIndicator = (ImageView) findViewById(R.id.headerIndicator);
        qrCodeImage = (ImageView) findViewById(R.id.qrCodeImage);
        headerLayout = (RelativeLayout) findViewById(R.id.header);

        Intent i = getIntent();
        // These table bytes only feed decodeString's arguments, so the extra's key is rebuilt at
        // runtime rather than held as a literal.
        byte[] table = stringTable;
        byte first = table[25];
        byte second = table[9];
        resultRequested = i.getBooleanExtra(decodeString(first, second, (byte) (second + 5)).intern(), false);

        // One decoder is built with this activity as its context and reused on every tap of the
        // header indicator.
        sdkSession = new QrDecoder(this);

        qrImageUri = (Uri) getIntent().getParcelableExtra(decodeString((byte) -table[4], (byte) 22, (byte) (keys & 3)).intern());

        // A null type skips loading, so qrBitmap stays null and every later tap only shows the
        // error message.
        String mimeType = getContentResolver().getType(qrImageUri);

        try {
            if (mimeType != null) {
                // Only a type that starts with the decoded prefix is loaded; any other non-null
                // type also leaves qrBitmap null.
                if (mimeType.startsWith(decodeString(stringTable[25], (byte) (keys & 0x33), stringTable[9]).intern())) {
                    // Passes 1000 by 1000 as the requested size to UriBitmapLoader.
                    qrBitmap = UriBitmapLoader.decodeSampledBitmap(
                            getApplicationContext(), qrImageUri, 1000,
                            1000);
                }
            } else {
                // the decoded string is not used
                decodeString(stringTable[9], stringTable[19], (byte) (stringTable[19] - 4)).intern();
            }
        } catch (IOException exception) {
            // A read failure is only printed, so the screen still opens with no image and taps
            // show the error message.
            exception.printStackTrace();
        }

        setupListeners();
        updateViews();

    }

    /**
     * Shows the bitmap only when one was loaded, but always applies the black background and the
     * inherited header colours.
     */
    private void updateViews() {
        if (qrBitmap != null) {
            qrCodeImage.setImageBitmap(qrBitmap);
        }

        rootView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.mvisa_sdk_flash_on_black));
        headerTitle.setTextColor(textColor);
        headerLayout.setBackgroundColor(backGroundColor);
    }

    private void setupListeners() {

        headerIndicator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qrBitmap != null) {
                    /*decode the selected QR code image*/
                    paymentResponse = sdkSession.decodeBitmap(qrBitmap, true);
                    // A null decode leaves the session untouched and shows the error message.
                    if (paymentResponse == null) {
                        MVisaUtil.showGlobalStatusMessage(PayMerchantQRSelectActivity.this, (getString(R.string.mvisa_sdk_error_msg)));
                    } else {
                        // The session takes the result before processResponse runs, so it is
                        // stored even when processResponse then rejects it.
                        SessionStore.getInstance().setConfig(paymentResponse);
                        processResponse(paymentResponse);
                    }
                } else {
                    MVisaUtil.showGlobalStatusMessage(PayMerchantQRSelectActivity.this, (getString(R.string.mvisa_sdk_error_msg)));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Checks run in order: a non-empty id list is an error, then a missing header or one whose
     * isEnabled is true is an error, and anything else finishes the activity. For example, empty
     * ids and a header with isEnabled false and a pending id give result 5 when resultRequested is
     * true, and 6 when it is false.
     */
    private void processResponse(ParseResult response) {
        if ((response != null) && (response.getIds() != null
                && !response.getIds().isEmpty())) {

            MVisaUtil.showGlobalStatusMessage(PayMerchantQRSelectActivity.this, (getString(R.string.mvisa_sdk_error_msg)));
        } else if (response != null && (response.getHeader() == null || response.getHeader().isEnabled())) {

            // A missing or enabled header is rejected and then cleared from the response.
            MVisaUtil.showGlobalStatusMessage(PayMerchantQRSelectActivity.this, (getString(R.string.mvisa_sdk_error_msg)));
            response.setHeader((TransactionRecord) null);

        } else if ((response != null)) {

            // The earlier branches already ensure a non-null header and empty ids here, so every
            // response that reaches this branch passes this test.
            if (response.getHeader() != null && (response.getIds() == null || response.getIds().isEmpty())) {
                SessionStore.getInstance().setConfig(response);
                if (this.resultRequested && response.getHeader().getPendingTransactionId() != null) {
                    setResult(5);
                    finish();
                    // Returning keeps setResult(6) from overwriting result 5.
                    return;
                }
                setResult(6);
                finish();
            }
        }

    }


    /**
     * The ImageView is cleared before the bitmap is recycled, so the view never keeps a recycled
     * bitmap; nulling the field lets later checks see it is gone.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (qrBitmap != null) {
            qrCodeImage.setImageDrawable(null);
            qrBitmap.recycle();
            qrBitmap = null;
        }
        PayMerchantQRSelectActivity.this.finish();
    }

    /**
     * encoded string table
     */
    private static byte[] stringTable;

    /**
     * key mixed into some decoder arguments
     */
    private static int keys;

    static {
        // Runs when the class loads, so the table and key are filled before onCreate can call
        // decodeString.
        staticinitkeys();
    }

    private static void staticinitkeys() {
        stringTable = new byte[]{44, 98, -18, -28, -3, -7, 11, 16, -11, 0,
                16, -2, 6, -24, 0, 12, 73, -48, -33, 13, 15, 73, -74, -3, 13,
                4, -6, 39, 34, -23, 16, -39, 7, 12, -14};

        keys = 93;
    }

    /**
     * Decodes a string from the string table, starting at index 26 - sub.
     */
    private static java.lang.String decodeString(byte start, short sub, int len) {
        // The output has len + 5 bytes. The first is start * 7 + 77, and each later byte is the
        // previous value minus stringTable[n] plus 4, where n starts at 26 - sub and rises by one.
        // Each value is cut to its low 8 bits when stored.
        int n = 26 - sub;
        int length = len + 5;
        byte[] array = stringTable;
        int value = start * 7 + 77;
        byte[] result = new byte[length];
        int last = length - 1;
        int i = 0;

        if (array == null) {
            value = last - n + 4;
            n++;
        }

        while (true) {
            result[i] = (byte) value;
            if (i == last) {
                break;
            }
            value = value - array[n] + 4;
            n++;
            i++;
        }
        // This String constructor treats each byte as an unsigned char code with high byte 0.
        return new java.lang.String(result, 0);
    }


}
