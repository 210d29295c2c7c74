/*
 * Builds and stores the rows of a currency picker list, with recently used currencies placed above
 * the rest. rank records a chosen currency: it reads per-currency counts as JSON from
 * SharedPreferences, increments them, and saves the chosen currency plus the two highest counted
 * others as the recent entry. recentList reads that entry back and builds the rows: a recent
 * header, the recent currencies padded with nulls, a currency header, then the remaining
 * currencies. setCurrencyList must be called before either of them, because both depend on the
 * lists it sets. The preference names, key names and join string all come from decodeString.
 */
package com.pelvinex.mvisa.controls.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvinex.mvisa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentCurrency {

    private Context mContext;
    /**
     * This is the caller's own list, not a copy, so the removals made by getRecentList also change
     * the list that was passed in.
     */
    private List<String> currencyList;
    /**
     * A full copy, kept intact so getTopTwo can still check membership after currencyList has lost
     * the recent entries.
     */
    private List<String> allCurrencies;
    private String defaultCurrency, selectedCurrency;
    private static int key = 119;
    private static byte[] encodedTable = {17, -61, -80, 94, -17, -6, -2, 5, 2, -46, 37, -8, -5, 8, -6, -67, 68, -17, 6, -22, -55, 58, -1,
            -16, -6, 7, -17, 13, -2, -17, -3, 9, 8, 2, -11, 2, -46, 37, -8, -5};
    /**
     * getRecentList reserves NUMBER_OF_RECENT + 1 rows for this block, one of them for the header.
     */
    public static int NUMBER_OF_RECENT = 3;
    /**
     * These initializers call decodeString, which reads encodedTable, so they must stay below it,
     * because static fields initialize in textual order.
     */
    private static String SHARED_PREF = decodeString((byte) (encodedTable[22] + 1), (byte) (-encodedTable[30]), (byte) encodedTable[31]);
    private static String COUNT_JSON = decodeString((byte) (-encodedTable[34]), (byte) (-encodedTable[30]), (byte) 28);
    private static String RECENT_JSON = decodeString((byte) (encodedTable[31] + 1), (byte) (encodedTable[22] + 1), (byte) (encodedTable[22] + 1));


    public RecentCurrency(Context context, String defaultCurrency, String selectedCurrency) {
        this.mContext = context;
        this.defaultCurrency = defaultCurrency;
        this.selectedCurrency = selectedCurrency;
    }

    public void setCurrencyList(List<String> list) {
        this.currencyList = list;
        this.allCurrencies = new ArrayList<>(list);
    }

    /**
     * Reads the stored recent string, or null if nothing has been stored yet, and builds the full
     * picker rows from it.
     */
    public List<String> recentList() {
        return getRecentList(readPreferences(SHARED_PREF, RECENT_JSON));
    }

    public void rank(String currency) {
        HashMap<String, String> map = getHashMap(readPreferences(SHARED_PREF, COUNT_JSON));
        // The test compares the constructor fields, not the currency argument. When they are
        // equal, the counts are not changed, but the recent entry is still rewritten from the
        // stored counts.
        if (!defaultCurrency.equals(selectedCurrency)) {
            map = increment(map, currency);
            writePreferences(returnMapAsJsonString(map), SHARED_PREF, COUNT_JSON);
        }
        writePreferences(returnAsString(getFavouritesList(currency, map)), SHARED_PREF, RECENT_JSON);
    }

    /**
     * Appends the decoded join string after each currency. getRecentList splits on the same
     * string.
     */
    private String returnAsString(List<String> listValue) {
        String returnValue = "";
        for (String currency : listValue) {
            byte lengthOffset = (byte) (key & 0x1b);
            returnValue += (currency + decodeString(lengthOffset, (byte) (lengthOffset - 5), (byte) (encodedTable[22] + 1)));
        }
        // An empty list would make substring throw, but getFavouritesList always returns at least
        // the given currency.
        return returnValue.substring(0, returnValue.length() - 1);
    }


    private String readPreferences(String prefs, String fileToRead) {
        String returnVal = null;
        SharedPreferences settings = mContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        // Returns null when the key is absent. getHashMap and getRecentList treat that as having
        // no history.
        returnVal = settings.getString(fileToRead, null);
        return returnVal;
    }


    private void writePreferences(String data, String prefs, String WriteFile) {
        SharedPreferences settings = mContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WriteFile, data);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }


    private String returnMapAsJsonString(HashMap<String, String> map) {
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    private HashMap<String, String> getHashMap(String jsonString) {
        // Returns null rather than an empty map. increment and getTopTwo both accept null.
        if (jsonString == null) return null;

        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not a String throws ClassCastException, which this try does not
                // catch.
                hashMap.put(key, (String) jsonObject.get(key));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The entries read before the error are still returned.
            e.printStackTrace();
        }
        return hashMap;
    }

    private List<String> getRecentList(String recentValue) {
        List<String> mList = new ArrayList<>();

        if (recentValue == null) {
            // With no history, the block is just four null rows (NUMBER_OF_RECENT + 1).
            for (int i = 0; i < NUMBER_OF_RECENT + 1; i++) {
                mList.add(null);
            }
        } else {
            byte lengthOffset = (byte) (key & 0x1b);
            List<String> recentList = Arrays.asList(recentValue.split(decodeString(lengthOffset, (byte) (lengthOffset - 5), (byte) (encodedTable[22] + 1))));

            // Removes the recent currencies from the lower section so that none of them appears
            // twice.
            removeFavFromCurrencyList(recentList);

            mList.add(mContext.getString(R.string.mvisa_recently_used));

            mList.addAll(recentList);

            // For example, two stored currencies plus the header give a size of 3, so one null is
            // added to reach 4.
            for (int i = mList.size(); i < NUMBER_OF_RECENT + 1; i++) {
                mList.add(null);
            }
        }

        mList.add(mContext.getString(R.string.mvisa_currency_header));

        mList.addAll(currencyList);

        return mList;
    }

    private void removeFavFromCurrencyList(List<String> listValue) {
        for (String currency : listValue) {
            currencyList.remove(currency);
        }
    }

    private HashMap<String, String> increment(HashMap<String, String> map, String currency) {
        // Reuses the map it is given, so the caller's map is changed in place.
        HashMap<String, String> hashMap = (map != null) ? map : new HashMap<String, String>();
        if (hashMap.containsKey(currency)) {
            // A stored count that is not numeric makes parseInt throw NumberFormatException.
            hashMap.put(currency, Integer.toString(Integer.parseInt(hashMap.get(currency)) + 1));
        } else {
            byte lengthOffset = (byte) (key & 0x1b);
            // A new currency gets the string from decodeString as its first count. Later calls
            // parse that value with Integer.parseInt.
            hashMap.put(currency, decodeString(lengthOffset, (byte) encodedTable[27], (byte) (encodedTable[22] + 1)));
        }
        return hashMap;
    }

    private List<String> getFavouritesList(String currency, HashMap<String, String> currencyMap) {
        List<String> returnVal = new ArrayList<>();

        returnVal.add(currency);

        // getTopTwo skips the given currency, so the result has no duplicates and holds at most
        // three entries.
        List<String> topTwoMostUsed = getTopTwo(currency, currencyMap);
        if (topTwoMostUsed != null) returnVal.addAll(topTwoMostUsed);

        return returnVal;
    }

    private List<String> getTopTwo(String currency, HashMap<String, String> currencyMap) {
        List<String> returnVal = null;

        if (currencyMap != null) {
            String firstKey = null;
            String secondKey = null;
            int firstVal = Integer.MIN_VALUE;
            int secondVal = Integer.MIN_VALUE;

            // For example, with counts {A:5, B:3, C:7}, current currency A, and all three passed
            // to setCurrencyList, the result is C first and B second.
            for (String key : currencyMap.keySet()) {
                // Skips the current currency and any currency not passed to setCurrencyList.
                if (key.equals(currency) || !allCurrencies.contains(key))
                    continue;

                int val = Integer.parseInt(currencyMap.get(key));
                if (val > firstVal) {
                    secondKey = firstKey;
                    secondVal = firstVal;
                    firstKey = key;
                    firstVal = val;
                } else if (val <= firstVal && val > secondVal) {
                    secondKey = key;
                    secondVal = val;
                }
            }
            if (firstKey != null) {
                returnVal = new ArrayList<>();
                returnVal.add(firstKey);
            }
            // The result may hold only one key when only one currency qualifies, or none when none
            // does.
            if (secondKey != null && !secondKey.equals(firstKey)) {
                if (returnVal == null)
                    returnVal = new ArrayList<>();
                returnVal.add(secondKey);
            }
        }
        return returnVal;
    }

    // Builds a string from the encoded table: each next character is the previous one plus a table entry plus 4.
    private static String decodeString(byte lengthOffset, short start, short tableOffset) {
        // lengthOffset must be below 20, otherwise the array is empty or has negative size and the
        // method throws. Each index read must also fall inside encodedTable.
        int value = 114 - start * 5;
        int index = tableOffset + 4;
        byte[] out = new byte[20 - lengthOffset];
        int last = out.length - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor turns each byte into a char whose
                // high byte is 0.
                return new String(out, 0).intern();
            }
            value = value + encodedTable[index++] + 4;
            pos++;
        }
    }

}
