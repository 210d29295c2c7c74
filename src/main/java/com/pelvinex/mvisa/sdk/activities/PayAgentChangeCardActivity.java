/*
 * Shows the cards passed in a launch extra as a selectable list and returns the tapped card to the
 * caller. onCreate takes three drawable lists from the session store, reads the highlighted index
 * from the intent, styles the header and then fills the list through CardListAdapter, which reads
 * the activity's selectedIndex and drawable lists directly. A tap writes the card and its index
 * into the launch intent with result code -2. The back button leaves without setting a result, and
 * finish sets RESULT_OK only when neither of those paths ran and the inherited onBackPressed flag
 * is false. Intent extra keys are built at run time from byte tables.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;

import java.util.ArrayList;
import java.util.List;

public class PayAgentChangeCardActivity extends BasePayAgentActivity {

  private List<CardDetails> cardDetailsList;
  private ListView cardListView;
  private RelativeLayout headerLayout;
  private ImageButton backButton;
  /**
   * This flag and itemSelected are read only by finish, to keep it from overwriting the result of
   * the path that ended the activity.
   */
  private boolean backButtonPressed;
  private boolean itemSelected;
  /**
   * Row that shows the indicator. It is seeded from the intent, moved by a tap and read by the
   * adapter on every getView.
   */
  private int selectedIndex;

  /**
   * These three lists are indexed by the same position as the card list when they are non-empty.
   */
  private ArrayList<Drawable> imageLayers;
  private ArrayList<Drawable> networkLogos;
  private ArrayList<Drawable> primaryLogos;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imageLayers = SessionStore.getInstance().getFriendImages();
    networkLogos = SessionStore.getInstance().getAgentImages();
    primaryLogos = SessionStore.getInstance().getMerchantImages();
    setContentView(R.layout.mvisa_sdk_change_card);


    cardListView = (ListView) findViewById(R.id.card_list);

    headerLayout = (RelativeLayout) findViewById(R.id.changeCardHeader);
    backButton = (ImageButton) headerLayout.findViewById(R.id.headerBackButton);

    Intent intent = getIntent();
    // Read before setupCardList, so the first adapter pass already marks this row. A missing extra
    // gives 0, which highlights the first card.
    selectedIndex = intent.getIntExtra(decodeKey(1, 6, 0).intern(), 0);
    bindBackButton();
    applyHeaderStyle();
    Intent intent1 = getIntent();
    // getIntent returns the same launch intent. The card list arrives in it as a parcelable.
    setupCardList((CardDetailsList) intent1.getParcelableExtra(decodeKey(0, -1, 1).intern()));
  }

  private void applyHeaderStyle() {

    Bitmap backButtonBitmap;
    // When the store returns null, the back button keeps the image set by the layout.
    if (BitmapStore.loadBitmap(this.getApplicationContext()) != null) {
      backButtonBitmap = BitmapStore.loadBitmap(this.getApplicationContext());
      Drawable backButtonImage = new BitmapDrawable(getResources(), backButtonBitmap );
      backButton.setImageDrawable((backButtonImage));
    }
    // backGroundColor and textColor are inherited fields of the base activity.
    headerLayout.setBackgroundColor(backGroundColor);

    TextView title = (TextView) headerLayout.findViewById(R.id.headerTitle);
    title.setTextColor(textColor);
    headerLayout.setBackgroundColor(backGroundColor);

  }

  private void bindBackButton() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // don't set the result since we just want to leave this
        backButtonPressed = true;
        finish();
      }
    });
  }

  public void setupCardList(CardDetailsList cardDetailsList) {

    // When getCardDetails returns null, no adapter or click listener is installed. The list stays
    // empty and finish later falls back to RESULT_OK unless a back path ran.
    this.cardDetailsList = cardDetailsList.getCardDetails();
    if (this.cardDetailsList != null) {
      final CardListAdapter adapter = new CardListAdapter(getApplicationContext(), this.cardDetailsList);
      cardListView.setAdapter(adapter);
      cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
          // send back the selected card
          Intent intent = getIntent();
          // set selected position for displaying the indicator next to the selected card
          PayAgentChangeCardActivity.this.selectedIndex = i;
          // refreshing adapter to set selected position
          adapter.notifyDataSetChanged();
          // The reply is written into the activity's own launch intent, so it still carries every
          // extra it arrived with, plus the card and its index.
          intent.putExtra(decodeExtraKey(1, (short) 0, (short) 1).intern(), PayAgentChangeCardActivity.this.cardDetailsList.get(i));
          intent.putExtra(decodeExtraKey(0, (short) 1, (short) 0).intern(), i);
          // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), which lets the caller tell a
          // tap apart from the OK that finish sets.
          setResult(-2, intent);
          // set this so we know we actually selected something
          itemSelected = true;
          // leave this activity
          finish();
        }

        // Builds a result extra key from the lookup table.
        private String decodeExtraKey(int seed, short offset, short lengthSeed) {
          // Output length is lengthSeed*3+8, and each byte after the first adds the next table
          // entry. For example, the call (1,0,1) yields 11 bytes, reading entries 11 through 20,
          // and (0,1,0) yields 8 bytes, reading entries 4 through 10.
          int value = 112 - seed * 13;
          int position = 10 - offset * 7;
          byte[] source = decodeBytes;
          int length = lengthSeed * 3 + 8;
          byte[] result = new byte[length];
          int index = 0;
          if (source == null) {
            int counter = extraKeyCounterSeed + 123;
            extraKeyCounter = counter % 128;
            value += length;
            counter = extraKeyCounter + 23;
            extraKeyCounterSeed = counter % 128;
          }

          while (true) {
            result[index++] = (byte) value;
            if (index == length) {
              // The String(byte[], int) constructor with a high byte of 0 maps each byte straight
              // to one char, with no charset decoding.
              return new String(result, 0);
            }
            position++;
            value += source[position];
            int counter = extraKeyCounter + 23;
            extraKeyCounterSeed = counter % 128;
          }
        }

        private int extraKeyCounter;
        private int extraKeyCounterSeed = 1;
        private int reservedExtraKeyValue = 116;
        // Step table for decodeExtraKey. Starting just after the computed position, each entry is
        // added to the running byte value.
        private final byte[] decodeBytes = {98, 58, 109, -100, -1, 4, -10, 11, -11, 6, -1, -2, 17, -14, -32, 33, 15, -19, 8, 3, 7};
      });
    }
  }
  @Override
  public void finish() {
    // A tap and the header back button have each already decided the result, so RESULT_OK is set
    // only when neither they nor the inherited back flag ran.
    if (!itemSelected && !backButtonPressed && !onBackPressed) {
      setResult(RESULT_OK);
    }
    super.finish();
  }


  /**
   * Inner class, so it shares selectedIndex and the three drawable lists with the activity instead
   * of holding copies.
   */
  public class CardListAdapter extends BaseAdapter {
    private final byte[] separatorBytes = {18, 84, 36, -83, -7, 7, 7};
    private int reservedSeparatorValue = 42;
    private int separatorCounterSeed = 0;
    private int separatorCounter = 1;
    private Context context;
    private List<CardDetails> cards;

    public CardListAdapter(Context displayContext, List<CardDetails> cardList) {
      context = displayContext;
      cards = cardList;
    }

    @Override
    public int getCount() {
      return cards.size();
    }

    @Override
    public Object getItem(int position) {
      return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The item id is just the position, because the cards carry no id of their own.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      CardViewHolder holder;
      // Each new row is inflated once, and its child views are cached in a holder stored as the
      // tag. Recycled rows reuse that holder.
      if (convertView == null) {
        holder = new CardViewHolder();
        convertView = LayoutInflater.from(context)
                .inflate(R.layout.mvisa_sdk_card_layout, null, false);
        holder.cardArt = (VCardArt) convertView.findViewById(R.id.card_art);
        holder.nameView = (TextView) convertView.findViewById(R.id.card_name);
        holder.numberView = (TextView) convertView.findViewById(R.id.card_number);
        holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
        convertView.setTag(holder);
      } else {
        holder = (CardViewHolder) convertView.getTag();
      }

      // The indicator is reset on every call because a recycled row may still show it from the
      // position it held before.
      holder.indicatorView.setVisibility(View.GONE);
      if (position == selectedIndex) {
        holder.indicatorView.setVisibility(View.VISIBLE);
        convertView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
      }


      CardDetails card = cards.get(position);
      holder.nameView.setText(card.getCardName());
      // The separator is built at run time by decodeSeparator.
      holder.numberView.setText(card.getNetworkName() + decodeSeparator(0, (byte) 0, (short) 0).intern() + card.getCardNumberLastFour());

      // A non-empty list must have an entry for every card position. A null or empty list gives a
      // null drawable for every row.
      Drawable primaryLogo = primaryLogos != null && primaryLogos.size() != 0 ? primaryLogos.get(position) : null;
      Drawable imageLayer = imageLayers != null && imageLayers.size() != 0 ? imageLayers.get(position) : null;
      Drawable networkLogo = networkLogos != null && networkLogos.size() != 0 ? networkLogos.get(position) : null;

      VCardArtMetaData.Builder builder = new VCardArtMetaData.Builder()
              .primaryLogo(primaryLogo).networkLogo(networkLogo);

      VCardArtMetaData cardLayer = builder.defaultBgColor(
                card.getCardArtColor()).imageLayerResourceId(
                imageLayer).build();

      holder.cardArt.setCardLayer(cardLayer);

      return convertView;
    }

    // Builds the text placed between the network name and the last four digits.
    private String decodeSeparator(int seed, byte valueSeed, short lengthSeed) {
      // With the call (0,0,0) the result is 4 bytes. Each later byte subtracts entries 4, 5 and 6
      // of separatorBytes in turn and adds 7.
      int length = lengthSeed * 3 + 4;
      int position = 3 - seed * 2;
      byte[] source = separatorBytes;
      int value = valueSeed * 4 + 32;
      byte[] result = new byte[length];
      int last = length - 1;
      int index = 0;
      if (source == null) {
        int counter = separatorCounterSeed + 31;
        separatorCounter = counter % 128;
        value = position + -last + 7;
        if (counter % 2 != 0) {
          counter = separatorCounter + 39;
          separatorCounterSeed = counter % 128;
        }
      }

      while (true) {
        result[index] = (byte) value;
        position++;
        if (index == last) {
          return new String(result, 0);
        }
        index++;
        byte step = source[position];
        int counter = separatorCounter + 39;
        separatorCounterSeed = counter % 128;
        value = value + -step + 7;
      }
    }

    /**
     * Holds the row's views so that getView avoids repeated findViewById calls on recycled rows.
     */
    public class CardViewHolder {
      public TextView nameView;
      public TextView numberView;
      public VCardArt cardArt;
      public ImageView indicatorView;
    }
  }

  /**
   * Step table for decodeKey.
   */
  private final static byte[] lookupBytes = {20, -86, -93, 70, -1, 18, -13, -23, 30, 11, 2, -13, 8, -6, -1, 18, -14, 0, -32, 31, 18, -13};
  private static int keyCounter,
          keyCounterSeed = 1;
  private static int reservedKeyValue = 43;
  /**
   * These static helpers read or write private fields of a given activity from outside the class.
   * Each setter returns the value it stored.
   */
  public static ArrayList<Drawable> getImageLayers(PayAgentChangeCardActivity pa) {
    return pa.imageLayers;
  }
  public static boolean setItemSelected(PayAgentChangeCardActivity pa, boolean val) {
    return pa.itemSelected = val;
  }
  public static ArrayList<Drawable> getNetworkLogos(PayAgentChangeCardActivity pa) {
    return pa.networkLogos;
  }
  public static boolean setBackButtonPressed(PayAgentChangeCardActivity pa, boolean val) {
    return pa.backButtonPressed = val;
  }
  public static int getSelectedIndex(PayAgentChangeCardActivity pa) {
    return pa.selectedIndex;
  }
  public static int setSelectedIndex(PayAgentChangeCardActivity pa, int val) {
    return pa.selectedIndex = val;
  }
  public static List<CardDetails> getCardDetailsList(PayAgentChangeCardActivity pa) {
    return pa.cardDetailsList;
  }
  public static ArrayList<Drawable> getPrimaryLogos(PayAgentChangeCardActivity pa) {
    return pa.primaryLogos;
  }

  // Builds an intent extra key from the lookup table.
  private static String decodeKey(int seed, int offset, int lengthSeed) {
    // Length is 12-lengthSeed*4 and reading starts at offset+5. For example, (1,6,0) builds 12
    // bytes from entries 11 through 21, and (0,-1,1) builds 8 bytes from entries 4 through 10.
    int value = seed * 16 + 99;
    int length = 12 + -lengthSeed * 4;
    int position = offset + 4;
    byte[] source = lookupBytes;
    byte[] result = new byte[length];
    int last = length + -1;
    int index;
    if (source == null) {
      int counter = keyCounterSeed + 21;
      keyCounter = counter % 128;
      value = position + last - 1;
      index = -1;
    } else {
      index = -1;
    }

    while (true) {
      ++index;
      result[index] = (byte) value;
      ++position;
      if (index == last) {
        return new String(result, 0);
      }
      // Each step adds the next table entry minus one. The cast to byte on the next write keeps
      // only the low 8 bits.
      value = value + source[position] - 1;
    }
  }
}
