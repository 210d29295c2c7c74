/*
 * Reports whether the device has an NFC adapter and whether it is switched on, and disables
 * foreground dispatch for an Activity. The constructor fetches the default adapter through the
 * application context and sets both flags once, and the getters only read them afterwards.
 */
package com.pelvinex.mvisa.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * Checks whether NFC is available and enabled for an Activity and can stop
 * the Activity's foreground dispatch.
 */
public class NfcForegroundHelper {
    private static final String TAG = NfcForegroundHelper.class.getSimpleName();

    private NfcAdapter nfcAdapter;
    private boolean nfcSupported = true;
    private boolean nfcEnabled = true;
    private final Activity activity;
    private Context appContext;

    private static int stateB = 1;
    private static int stateA;
    private static byte[] tableBytes = null;
    private static int tableSeed;
    private static String nfcManagerName;

    static {
        initTable();
    }

    public NfcForegroundHelper(Activity activity, String NfcManager) {
        // nfcManagerName is static, so every new helper overwrites the value for all instances.
        nfcManagerName = NfcManager;
        this.activity = activity;
        appContext = activity.getApplicationContext();
        nfcAdapter = NfcAdapter.getDefaultAdapter(appContext);

        // Without an adapter, nfcEnabled stays true while nfcSupported is false, so callers should
        // test support first.
        nfcEnabled = true;

        if (nfcAdapter == null) {
            // Device does not have NFC
            nfcSupported = false;
            byte seed = (byte) (tableBytes[6] - 1);
            decodeString(seed, seed, seed).intern();

        } else {
            if (!nfcAdapter.isEnabled()) {
                // Report to activity that NFC is disabled
                nfcEnabled = false;
            }
        }
    }

    public boolean getNfcSupported() {
        return nfcSupported;
    }

    public boolean getNfcEnabled() {
        return nfcEnabled;
    }

    public void stopForegroundDispatch(final Activity activity) {
        // nfcAdapter is null on devices without NFC, so this call needs getNfcSupported() to be
        // true.
        nfcAdapter.disableForegroundDispatch(activity);
    }

    /**
     * Builds lengthSeed * 2 + 18 chars. It starts from valueSeed * 2 + 69 and subtracts
     * table[index] + 2 for each next char, with index starting at indexSeed * 3 + 4.
     */
    private static String decodeString(short lengthSeed, int valueSeed, byte indexSeed) {
        byte[] table = tableBytes;
        int index = indexSeed * 3 + 4;
        int value = valueSeed * 2 + 69;
        int length = lengthSeed * 2 + 18;
        byte[] decoded = new byte[length];
        int pos = 0;

        if (table == null) {
            stateB = (stateA + 21) % 128;
            value = index - value - 2;
            index++;
        }

        while (true) {
            decoded[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(decoded, 0);
            }
            byte next = table[index];
            stateB = (stateA + 3) % 128;
            value = value - next - 2;
            index++;
            pos++;
        }
    }

    private static void initTable() {
        tableBytes = new byte[]{92, 73, 111, 86, -47, -2, 1, -5, 80, -72, -1, -17, 15, -7, -3, -7, 5, 69, -80, 6, 1};
        tableSeed = 243;
    }

}
