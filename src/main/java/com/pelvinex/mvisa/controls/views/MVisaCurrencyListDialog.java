/*
 * A dialog fragment that lists currencies with a search box and reports the result through the
 * NotifyCurrencyChange it was built with. onCreateView builds the list adapter from the favourites
 * list and the selected currency, connects the search box and gets the input method manager. The
 * colour and list setters must therefore run before the dialog is shown. A tapped row other than
 * the two header rows hides the keyboard, reports the item and its position, clears the search and
 * closes the dialog. The back key and the cross header report nothingSelected the same way.
 * onStart makes the window smaller than the screen with a transparent background.
 */
package com.pelvinex.mvisa.controls.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.models.AmountFieldAdapter;

import java.util.List;

public class MVisaCurrencyListDialog extends AppCompatDialogFragment
{
  /**
   * Packed bytes read only by decodeServiceName.
   */
  private static final byte[] SERVICE_NAME_DATA = {3, -67, 90, -3, -8, -5, -8, -2, 18, -17, 5, -18, 9, -10, 8};

  private Context mContext;
  private int backgroundColor;
  private int foregroundColor;
  private EditText etSearch;
  private NotifyCurrencyChange notifyCurrencyChange;
  private InputMethodManager inputManager;
  private View rootView;
  private  List<String> currency;
  private List<String> favList;
  public String selectedCurrency;
  private AmountFieldAdapter currencyAdapter;
  private AmountFieldAdapter favListAdapter;
  public MVisaCurrencyListDialog(NotifyCurrencyChange notifyCurrencyChange, Context context)
  {
    mContext = context;
    this.notifyCurrencyChange = notifyCurrencyChange;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Back is overridden to do the same steps as the cross header, so the host always hears
    // nothingSelected when the dialog is closed without a pick.
    return new Dialog(getActivity(), getTheme()){
      @Override
      public void onBackPressed()
      {
        // inputManager and etSearch are set in onCreateView, so this relies on the view having
        // been built.
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
        notifyCurrencyChange.nothingSelected();
        etSearch.setText("");
        dismiss();
      }
    };
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = inflater.inflate(R.layout.mvisa_sdk_currency_list_dialog, container);
    ListView currencyList = rootView.findViewById(R.id.currencyList);
    etSearch = rootView.findViewById(R.id.etSearch);
    TextView tvHeader = rootView.findViewById(R.id.tvHeader);
    TextView tvCrossHeader = rootView.findViewById(R.id.tvCrossHeader);
    // Both colours come from setTitleColor and setFontColor. If those were never called, the int
    // fields keep their default of 0.
    rootView.findViewById(R.id.listHeader).setBackgroundColor(backgroundColor);
    tvHeader.setTextColor(foregroundColor);
    tvCrossHeader.setTextColor(foregroundColor);
    // The adapter is given favList, not the currency field.
    currencyAdapter = new AmountFieldAdapter(getActivity(),favList,selectedCurrency);
    currencyList.setAdapter(currencyAdapter);
    // This must come after etSearch and currencyAdapter are assigned, because the watcher uses
    // both.
    setSearchFunctionality();
    currencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
      {
        selectedCurrency = currencyAdapter.getItem(position).toString();
        // Rows whose text matches the recently-used or currency header strings are section
        // headers, so tapping them does nothing.
        if (!(selectedCurrency.equals(mContext.getString(R.string.mvisa_recently_used))) && !(selectedCurrency.equals(mContext.getString(R.string.mvisa_currency_header))))
        {
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
        notifyCurrencyChange.notifyCurrencyChange(selectedCurrency, position);
        etSearch.setText("");
        dismiss();
        }
      }
    });


    // The service name is built from SERVICE_NAME_DATA and the result is cast to
    // InputMethodManager. It is set after the click listeners, but those only run once the user
    // acts.
    inputManager = (InputMethodManager) mContext.getSystemService(decodeServiceName((short) 0, (byte) 0, (byte) -1).intern());
    tvCrossHeader.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view)
      {
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
        notifyCurrencyChange.nothingSelected();
        etSearch.setText("");
        dismiss();
      }
    });
    return rootView;
  }

  @Override
  public void onStart()
  {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
      // Leaves a fixed pixel margin around the window, so a 1080 x 1920 screen gives a 1000 x 1640
      // dialog.
      int width = metrics.widthPixels - 80;
      int height = metrics.heightPixels - 280;
      dialog.getWindow().setLayout(width, height);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  public void setTitleColor(int color)
  {
    backgroundColor = color;
  }

  public void setFontColor(int color)
  {
    foregroundColor = color;
  }

  /**
   * etSearch is only non-null after onCreateView, so this can only be called from there or later.
   */
  public void setSearchFunctionality()
  {
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
      {
      }

      @Override
      public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2)
      {
        // Tells the activity about each change to the search text, counted as user activity.
        getActivity().onUserInteraction();
        // Filtering runs asynchronously. The listener shows the no-results view when the filtered
        // count is 0 and hides it otherwise.
        currencyAdapter.getFilter().filter(charSequence.toString(), new Filter.FilterListener() {
          @Override
          public void onFilterComplete(int count) {
            if (count == 0){
              rootView.findViewById(R.id.noResults).setVisibility(View.VISIBLE);
            }else {
              rootView.findViewById(R.id.noResults).setVisibility(View.GONE);
            }

          }
        });
      }

      @Override
      public void afterTextChanged(Editable editable)
      {
      }
    });
  }

  /**
   * Stored here and passed to the adapter only when onCreateView next runs.
   */
  public void setSelectedCurrency(String selectedCurrency)
  {
    this.selectedCurrency = selectedCurrency;
  }

  public void setCurrencyList(List<String> currencyList)
  {
    currency = currencyList;
  }

  public void setFavouritesList(List<String> recentList)
  {
    favList = recentList;
  }

  // Decodes the system service name from the packed byte table
  private static String decodeServiceName(short offset, byte lengthKey, byte start)
  {
    // With the arguments used, length is 12 and index starts at 3. Because index is raised before
    // each use, SERVICE_NAME_DATA is read at indexes 4 to 14, within its 15 entries. Each next
    // byte is the previous byte minus the table entry minus 3.
    int length = lengthKey * 4 + 12;
    int value = 105 - offset * 2;
    int index = start + 4;
    byte[] out = new byte[length];
    int pos = 0;
    while (true)
    {
      index++;
      out[pos] = (byte) value;
      pos++;
      if (pos == length)
      {
        return new String(out, 0);
      }
      value = value - SERVICE_NAME_DATA[index] - 3;
    }
  }
}
