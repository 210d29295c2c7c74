/*
 * Shows an already chosen QR image on a dark full-screen background within the pay-agent flow.
 * onCreate reads an image Uri from the launching intent under a key built by decodeString. It
 * loads that Uri through MediaStore into qrBitmap, then attaches listeners and applies colors in
 * updateViews. The static initializer fills the byte table before any instance exists, so
 * decodeString has data when onCreate calls it.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelvinex.mvisa.R;

import java.io.IOException;

public class PayAgentQRSelectActivity extends BasePayAgentActivity {
    private static final String tag;

    private View rootView;
    private TextView titleView;
    private ImageButton backButton;
    private ImageView headerIndicatorView;
    private RelativeLayout header;
    private Uri imageUri;
    private Bitmap qrBitmap;
    private ImageView qrImageView;
    private static byte[] data = null;
    private static int key;
    private static int seed;
    private static int sequence = 1;

    static {
        initData();
        tag = PayMerchantQRSelectActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvisa_sdk_qrselect_acitvity);

        rootView = findViewById(R.id.qrselect_acitvity);
        titleView = (TextView) findViewById(R.id.headerTitle);
        backButton = (ImageButton) findViewById(R.id.scanToBack);
        headerIndicatorView = (ImageView) findViewById(R.id.headerIndicator);
        qrImageView = (ImageView) findViewById(R.id.qrCodeImage);
        header = (RelativeLayout) findViewById(R.id.header);

        Intent intent = getIntent();
        // getParcelableExtra returns null when the intent has no extra under this key.
        imageUri = (Uri) intent.getParcelableExtra(decodeString((short) 0, (byte) 0, (byte) 0).intern());
        try {
            qrBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
        } catch (final IOException e) {
            // A failed load leaves qrBitmap null, so updateViews clears the image view instead of
            // showing a picture.
            e.printStackTrace();
        }
        setListeners();
        updateViews();
    }

    private void updateViews() {
        qrImageView.setImageBitmap(qrBitmap);
        rootView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.mvisa_sdk_flash_on_black));
        // textColor and backGroundColor are not declared here; they come from
        // BasePayAgentActivity, so the header follows the colors set there.
        titleView.setTextColor(textColor);
        header.setBackgroundColor(backGroundColor);
    }

    private void setListeners() {
        headerIndicatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Result code 4 lets the caller tell an exit through the header indicator apart
                // from a back press, which sets no result here.
                setResult(4);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private static void initData() {
        PayAgentQRSelectActivity.data = new byte[]{68, -11, 124, -4, -6, -10, 8, 13, -14};
        PayAgentQRSelectActivity.key = 114;
    }

    // Decodes an obfuscated string from the static byte table.
    private static String decodeString(short offset, byte lengthSeed, byte valueSeed) {
        byte[] source = data;
        // The arguments set the output size, the first byte and the starting table index: each
        // unit of lengthSeed removes 4 bytes, each unit of valueSeed adds 3 to the first byte, and
        // each unit of offset moves the start back by 3, so offset 1 starts at index 1.
        int length = 6 - lengthSeed * 4;
        int value = valueSeed * 3 + 98;
        int position = 4 - offset * 3;
        byte[] result = new byte[length];
        int outIndex = -1;
        int lastIndex = length - 1;
        int delta = 0;
        int savedLastIndex = 0;
        int previous = 0;
        int pending;
        if (source == null) {
            delta = value;
            savedLastIndex = lastIndex;
            previous = position;
            pending = 1;
        } else {
            pending = 0;
        }
        outer: while (true) {
            int next;
            step: {
                if (pending != 0) {
                    position++;
                    // Each output byte after the first is the previous byte minus the table byte
                    // just read, plus 1; a previous byte of 100 and a table byte of 5 give 96.
                    next = previous + -delta + 1;
                    int counter = seed + 117;
                    sequence = counter % 128;
                    int branch = 0;
                    int toggle;
                    // Either parity writes the same byte: the odd path copies next into value and
                    // stores it through the else branch, while the even path stores next directly.
                    if (counter % 2 == 0) {
                        toggle = 1;
                    } else {
                        branch = 8;
                        toggle = 0;
                    }
                    while (true) {
                        if (toggle != 0) {
                            branch = 78;
                            toggle = 0;
                            continue;
                        }
                        if (branch != 8) {
                            if (branch != 78) {
                                toggle = 1;
                                continue;
                            }
                            outIndex++;
                            result[outIndex] = (byte) next;
                            if (outIndex == savedLastIndex) {
                                break;
                            }
                            break step;
                        }
                        value = next;
                        lastIndex = savedLastIndex;
                        pending = 0;
                        continue outer;
                    }
                } else {
                    // The first pass stores the starting value unchanged, and the method returns
                    // once outIndex reaches the last index.
                    outIndex++;
                    result[outIndex] = (byte) value;
                    if (outIndex != lastIndex) {
                        next = value;
                        savedLastIndex = lastIndex;
                        break step;
                    }
                }
                // With a high byte of 0, this constructor maps each byte b to the character code b
                // & 0xFF.
                return new String(result, 0);
            }
            // The table is read at the current position before position advances, so successive
            // output bytes use consecutive table entries.
            delta = source[position];
            previous = next;
            pending = 1;
        }
    }
}
