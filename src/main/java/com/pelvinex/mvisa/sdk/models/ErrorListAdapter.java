/*
 * Supplies list rows for error entries: each row shows one TagEntry, its code parsed to an int,
 * formatted through a pattern rebuilt by decode, then placed in a string resource, and its message
 * as plain text. Rows use the view-holder pattern, so recycled views skip the lookups of their two
 * TextViews.
 */
package com.pelvinex.mvisa.sdk.models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.TagEntry;

import java.util.List;

/**
 * ErrorListAdapter is an implementation of {@link ArrayAdapter} required to provide adapter for
 * list view of Error code and Error message.
 */
public class ErrorListAdapter extends ArrayAdapter {

    /**
     * Table read only by decode, which turns its entries into the differences between successive
     * output bytes.
     */
    private static final byte[] encodedData = {121, 64, -3, 98, 15, 24, -24};
    private List<TagEntry> items;
    private Context context;
    private LayoutInflater inflater;

    public ErrorListAdapter(Context context, List<TagEntry> items) {
        super(context, R.layout.mvisa_sdk_error_list_item, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the same list that was passed to the superclass, so both views of the data agree;
        // a null list throws here.
        return items.size();
    }

    @Nullable
    @Override
    public Object getItem(int i) {
        return getErrorItem(i);
    }

    @Nullable
    public TagEntry getErrorItem(int i) {
        return items.get(i);
    }

    @Override
    public int getPosition(Object item) {
        // Any item that is not a TagEntry fails this cast with a ClassCastException.
        return getErrorPosition((TagEntry) item);
    }

    public int getErrorPosition(TagEntry item) {
        // ArrayAdapter's lookup returns the index of the first equal entry, or -1 when the entry
        // is absent.
        return super.getPosition(item);
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        ErrorViewHolder holder;
        // Only a fresh row is inflated and searched for its TextViews; the holder kept in the tag
        // lets recycled rows skip both steps.
        if (view == null) {
            view = inflater.inflate(R.layout.mvisa_sdk_error_list_item, null);
            holder = new ErrorViewHolder();
            holder.errorCodeView = view.findViewById(R.id.error_code);
            holder.errorMessageView = view.findViewById(R.id.error_message);
            view.setTag(holder);
        } else {
            holder = (ErrorViewHolder) view.getTag();
        }
        // Integer.parseInt throws NumberFormatException when the entry's code is null or not a
        // decimal integer, so every code must be numeric.
        String errorCode = String.format(context.getString(R.string.mvisa_sdk_error_code),
                String.format(decode(0, 0, (short) 0).intern(), Integer.parseInt(items.get(position).code)));
        holder.errorCodeView.setText(errorCode);
        holder.errorMessageView.setText(items.get(position).message);
        return view;
    }

    // Rebuilds a string from the encoded byte table
    private static String decode(int valueSeed, int offset, short lengthStep) {
        int value = valueSeed * 2 + 37;
        int index = offset * 2 + 4;
        byte[] data = encodedData;
        // Length is 4 minus twice lengthStep, so the call with 0 builds four bytes and reads three
        // table entries.
        int length = 4 - lengthStep * 2;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value - index + 26;
            index++;
        }
        int i = 0;
        // Each pass stores the current value, stops once the last slot is filled, and otherwise
        // subtracts the next table byte and adds 26.
        while (true) {
            result[i] = (byte) value;
            if (i == last) {
                // The high-byte constructor maps each stored byte to a char from 0 to 255.
                return new String(result, 0);
            }
            int delta = data[index];
            index++;
            value = value - delta + 26;
            i++;
        }
    }

    /**
     * Inner holder whose private constructor limits creation to the adapter; it caches the two
     * TextViews of one row.
     */
    public class ErrorViewHolder {
        public TextView errorCodeView;
        public TextView errorMessageView;

        private ErrorViewHolder() {}
    }
}
