/*
 * Shows the chosen currency code in a row with an arrow and a bottom divider, and opens
 * MVisaCurrencyListDialog when the row is tapped, but only after enableDropDown has been called.
 * The component passes itself to the dialog as its NotifyCurrencyChange listener. A pick resets
 * the arrow and divider, shows the first three characters of the item and passes them on to the
 * outer listener set by setNotifyChanged. The colour, currency and list setters only store values
 * on the dialog, so they must run before the dialog is shown. changeThemeColor must run before the
 * first tap, because the click parses that colour.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.callback.NotifyCurrencyChange;
import com.pelvinex.mvisa.controls.models.RecentCurrency;

import java.util.List;

public class MVisaCurrencyComponent extends LinearLayout implements NotifyCurrencyChange
{
  /**
   * Packed bytes read only by decodeTag to build the fragment tag used when showing the dialog.
   */
  private static final byte[] TAG_DATA = {64, -68, 39, -17, -69, -16, -19, -6, -28, -8, -41, 70, -55, -56, -11, -30,
      -22, -11};

  private Context mContext;
  private RelativeLayout currencyLayout;
  private TextView tvCurrency;
  private AppCompatImageView arrow;
  private MVisaCurrencyListDialog mVisaCurrencyListDialog;
  /**
   * Taps on the row are ignored until enableDropDown sets this to true.
   */
  private boolean isDropDown = false;
  private RecentCurrency recentCurrency;
  private NotifyCurrencyChange notifyCurrencyChange;
  private View divider;
  private String themeColor;
  public MVisaCurrencyComponent(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mContext = context;
    initialize();
  }

  private void initialize()
  {
     recentCurrency = new RecentCurrency(mContext,"","");
    // The layout must be inflated into this view before the findViewById calls below, or they
    // would return null.
    inflate(mContext, R.layout.mvisa_sdk_currency_component,this);
     mVisaCurrencyListDialog = new MVisaCurrencyListDialog(this, mContext);
     currencyLayout = findViewById(R.id.currencyLayout);
     arrow = findViewById(R.id.arrow);
     tvCurrency = findViewById(R.id.tvCurrency);
     divider = findViewById(R.id.bottomDivider);

    currencyLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isDropDown)
        {
          arrow.setRotation(180);
          // The arrow turns to 180 while the list is open and goes back to 0 in
          // notifyCurrencyChange or nothingSelected. The cast means this view must sit in a
          // FragmentActivity context.
          mVisaCurrencyListDialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), decodeTag((short) 0, (byte) 0, 0).intern());
          // themeColor is only set by changeThemeColor, so that must have been called before this
          // tap.
          divider.setBackgroundColor(Color.parseColor(themeColor));
        }
      }
    });
  }

  // Decodes the dialog tag from the packed byte table
  private static String decodeTag(short offset, byte start, int seed)
  {
    // With the all-zero arguments used here, the output has 15 bytes and index starts at 3.
    // Because index is raised before each read, TAG_DATA is read at indexes 4 to 17, which stays
    // inside the 18-entry table. Each next byte is the previous byte minus the table entry minus
    // 19.
    int value = 67 - seed * 3;
    int index = 3 - start * 3;
    byte[] out = new byte[15 - offset * 2];
    int last = out.length - 1;
    for (int pos = 0; ; pos++)
    {
      out[pos] = (byte) value;
      index++;
      if (pos == last)
      {
        // This deprecated String constructor gives each char the given high byte (0) with the
        // output byte, masked to 0 to 255, as the low byte.
        return new String(out, 0);
      }
      value = value - TAG_DATA[index] - 19;
    }
  }

  @Override
  public void notifyCurrencyChange(String item, int position)
  {
    arrow.setRotation(0);
    divider.setBackgroundColor(getResources().getColor(android.R.color.white));
    // The dialog item must be at least three characters long. Only its first three are kept, so an
    // item "ABC xyz" is shown and forwarded as "ABC".
    setCurrencyCode(item.substring(0,3));
    // A listener must have been set by setNotifyChanged before any pick arrives here.
    notifyCurrencyChange.notifyCurrencyChange(item.substring(0,3), position);
  }

  @Override
  public void nothingSelected()
  {
    // A cancel resets the arrow and divider but keeps the current code.
    divider.setBackgroundColor(getResources().getColor(android.R.color.white));
    arrow.setRotation(0);
  }

  public void setLockState()
  {
    currencyLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
  }

  public void enableDropDown()
  {
    isDropDown = true;
    arrow.setVisibility(VISIBLE);
  }

  public void setCurrencyCode(String code)
  {
    tvCurrency.setText(code);
    // The code is also stored on the dialog, which hands it to its adapter the next time the
    // dialog view is built.
    mVisaCurrencyListDialog.setSelectedCurrency(code);
  }

  public void setTitleColor(int color)
  {
    mVisaCurrencyListDialog.setTitleColor(color);
  }

  public void setFontColor(int color)
  {
    mVisaCurrencyListDialog.setFontColor(color);
  }

  public void setNotifyChanged(NotifyCurrencyChange changed)
  {
    notifyCurrencyChange = changed;
  }

  public void setCurrencyList(List<String> currencyList)
  {
    recentCurrency.setCurrencyList(currencyList);
    mVisaCurrencyListDialog.setCurrencyList(currencyList);
    // The favourites come from recentCurrency after it has received the full list, so the order of
    // these calls matters.
    mVisaCurrencyListDialog.setFavouritesList(recentCurrency.recentList());
  }

  public void changeThemeColor(String color)
  {
    // The colour is only stored here and is parsed on the next dropdown tap.
    themeColor = color;

  }
}
