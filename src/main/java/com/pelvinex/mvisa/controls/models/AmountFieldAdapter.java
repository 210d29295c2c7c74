/*
 * A list adapter for a searchable currency picker. currenciesDuplicateList holds the full list
 * from the constructor, while currenciesList is the one currently displayed. CurrencyFilter builds
 * a narrowed list from the full list, and publishResults swaps it in and refreshes the view. Each
 * row shows its entry and highlights the entry whose first three characters equal selectCurrency.
 * Null entries become hidden rows, and positions 0 and 4 are styled as headers only while no
 * filter is applied.
 */
package com.pelvinex.mvisa.controls.models;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvinex.mvisa.R;

import java.util.ArrayList;
import java.util.List;

public class AmountFieldAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<String> currenciesList;
    private List<String> currenciesDuplicateList;
    private CurrencyFilter mFilter;
    private String selectCurrency;
    //True while a search filter is applied; header items are styled only when unfiltered.
    private boolean filteredList;

    /**
     * Both list fields end up pointing at the caller's list itself; the new ArrayLists are
     * replaced straight away. Filtering always builds new lists, so that original list is never
     * modified here.
     */
    public AmountFieldAdapter(Context mContext, List<String> currenciesList,String selectCurrency) {
        this.mContext = mContext;
        this.currenciesList = new ArrayList<>();
        this.currenciesDuplicateList = new ArrayList<>();
        mFilter = new CurrencyFilter();
        this.currenciesList = currenciesList;
        this.currenciesDuplicateList = currenciesList;
        this.selectCurrency = selectCurrency;

    }

    @Override
    public int getCount() {
        return currenciesList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return currenciesList.get(i);
    }

    public class ViewHolder {
        public TextView textView;

        private ViewHolder() {}
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View rowView;
        // Only a newly inflated row gets a ViewHolder tag; a recycled row reuses the tag it
        // already carries.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.mvisa_sdk_currency_list_item, null, false);
            viewHolder.textView = (TextView) rowView.findViewById(R.id.text);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            rowView = convertView;
        }
        // Null entries still take a position but show nothing.
        if (currenciesList.get(position) == null) {
            viewHolder.textView.setVisibility(View.GONE);
        } else {
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(currenciesList.get(position));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.mvisa_sdk_medium_text_size));
            viewHolder.textView.setTextColor(mContext.getResources().getColor(android.R.color.black));
            //Set the bkg color for currently selected currency
            String currencyCode=viewHolder.textView.getText().toString().substring(0,3);
            if(currencyCode.equals(selectCurrency)){
                viewHolder.textView.setBackgroundColor(Color.rgb(242,244,248));
            }else{
                // This explicit reset is needed because a recycled row may still carry the
                // highlight from another currency.
                viewHolder.textView.setBackgroundColor(Color.WHITE);
            }
        }
        // The headers sit at fixed positions 0 and 4 of the unfiltered list. This block runs after
        // the normal styling so its color, size and white background override it, including the
        // selection highlight.
        if ((position == 0  || position == 4 ) && !filteredList) {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.mvisa_currency_dialog_field_header));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.v_text_size_small));
            viewHolder.textView.setBackgroundColor(Color.WHITE);
        }
        return rowView;
    }

    public class CurrencyFilter extends Filter {

        private CurrencyFilter() {}

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is case-insensitive and ignores surrounding whitespace, because both the
            // query and the entries are lowercased.
            final String filterText = constraint.toString().toLowerCase().trim();
            List<String> origin;
            // An empty query restores a fresh copy of the full list and turns header styling back
            // on.
            if (filterText.equals("")) {
                origin = new ArrayList<>();
                origin.addAll(currenciesDuplicateList);
                filteredList=false;
            } else {
                filteredList=true;
                origin = currenciesDuplicateList;
                final int count = origin.size();
                final ArrayList<String> currency = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String ccy = origin.get(i);
                    // Nulls and the two header strings are excluded, so headers never appear in
                    // results. For example, "eur" keeps "EUR - Euro" and any other entry
                    // containing those letters.
                    if(ccy != null && !ccy.equals(mContext.getString(R.string.mvisa_recently_used)) && !ccy.equals(mContext.getString(R.string.mvisa_currency_header)))
                        if (ccy.toLowerCase().contains(filterText)) {
                            currency.add(ccy);
                        }
                }
                origin = currency;
            }

            results.values = origin;
            results.count = origin.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Both branches of performFiltering produce an ArrayList, so this cast holds.
            currenciesList = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
