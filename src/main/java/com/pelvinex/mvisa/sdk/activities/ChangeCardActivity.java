/*
 * Shows the cards of a CardDetailsList, passed in the launching intent, in a ListView and lets the
 * user pick one. onCreate reads the starting selection and the list from intent extras, styles the
 * header, and hands the list to showCards, which installs a CardListAdapter and a row click
 * handler. The adapter marks the row at selectedIndex and builds card art from three drawable
 * lists taken from SessionStore, indexed by row position. Picking a card, by tapping a row or its
 * card art, writes the card and its position into the activity's own intent, returns it with
 * result code -2 and finishes; finish() sets RESULT_OK only when no card, back button or inherited
 * back flag ended the screen.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.cardart.VCardArt;
import com.pelvinex.mvisa.controls.cardart.VCardArtMetaData;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.CardDetailsList;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;

import java.util.ArrayList;
import java.util.List;

public class ChangeCardActivity extends BasePayMerchantActivity {

    private RelativeLayout header;
    private ImageButton backButton;
    /**
     * Set when a card is chosen, so finish() leaves the -2 result in place instead of overwriting
     * it with RESULT_OK.
     */
    private boolean cardSelected;
    /**
     * Row that shows the visible indicator; starts from an intent extra (default 0) and is
     * replaced by the tapped position before the adapter is refreshed.
     */
    private int selectedIndex;
    /**
     * Set by the header back button so finish() skips setting RESULT_OK on that path.
     */
    private boolean backButtonClicked;
    private ListView cardList;
    private List<CardDetails> cards;
    /**
     * Table read by decodeString; the two calls in onCreate also take their argument bytes from
     * positions 4 and 17 of this same array.
     */
    private static final byte[] encodedBytes = new byte[]{77,19,48,-40,1,-18,13,23,-30,-11,-2,13,-8,6,1,-18,14,0,32,-31,-18,13};
    private static int seedValue=165;
    private static int cursorA=1;
    private static int cursorB=0;

    /**
     * Drawable lists loaded in onCreate from SessionStore and read per row by the adapter, where
     * element i belongs to card i.
     */
    private ArrayList<Drawable> imageLayers;

    private ArrayList<Drawable> networkLogos;
    private ArrayList<Drawable> primaryLogos;
    private CardListAdapter adapter;

    /**
     * Static accessors like this one expose private state to the inner adapter and its listeners;
     * each setter returns the value it stored.
     */
    public static ArrayList getNetworkLogos(ChangeCardActivity activity) {
        return activity.networkLogos;
    }

    public static ArrayList getPrimaryLogos(ChangeCardActivity activity) {
        return activity.primaryLogos;
    }

    public static boolean setBackButtonClicked(ChangeCardActivity activity, boolean clicked) {
        activity.backButtonClicked = clicked;
        return clicked;
    }

    public static int setSelectedIndex(ChangeCardActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static List getCards(ChangeCardActivity activity) {
        return activity.cards;
    }

    public static ArrayList getImageLayers(ChangeCardActivity activity) {
        return activity.imageLayers;
    }

    public static boolean setCardSelected(ChangeCardActivity activity, boolean selected) {
        activity.cardSelected = selected;
        return selected;
    }

    public static CardListAdapter getAdapter(ChangeCardActivity activity) {
        return activity.adapter;
    }

    public static int getSelectedIndex(ChangeCardActivity activity) {
        return activity.selectedIndex;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Taken before showCards runs, since getView reads these lists for every row it draws.
        this.imageLayers = SessionStore.getInstance().getFriendImages();
        this.networkLogos = SessionStore.getInstance().getAgentImages();
        this.primaryLogos = SessionStore.getInstance().getMerchantImages();
        setContentView(R.layout.mvisa_sdk_change_card);
        this.cardList = (ListView) findViewById(R.id.card_list);
        this.header = (RelativeLayout) findViewById(R.id.changeCardHeader);
        // The back button is looked up inside the header view, so the header must be found first.
        this.backButton = (ImageButton) this.header.findViewById(R.id.headerBackButton);
        //Incoming params
        Intent intent = getIntent();
        // encodedBytes[4] is 1, so decodeString gets 1 for all three arguments: index = 1*7+4 = 11
        // and length = 1*4+8 = 12, a 12-character extra key built from table entries 11 onward.
        byte b = (byte) encodedBytes[4];
        byte b2 = b;
        this.selectedIndex = intent.getIntExtra(decodeString(b, b2, (byte) b2).intern(), 0);
        this.bindBackButton();
        this.applyHeaderStyle();
        Intent intent2 = getIntent();
        // encodedBytes[17] is 0, so all arguments are 0: index 4 and length 8, an 8-character key
        // for the parcelable card list.
        byte b3 = (byte) encodedBytes[17];
        byte b4 = b3;
        // If that extra is absent the cast yields null and showCards throws a NullPointerException
        // on its first line.
        showCards((CardDetailsList) intent2.getParcelableExtra(decodeString(b3, b4, (byte) b4).intern()));

    }

    private void applyHeaderStyle() {

        // The back button image is replaced only when BitmapStore returns a bitmap; otherwise the
        // layout's own image stays.
        if (BitmapStore.loadBitmap(getApplicationContext()) != null) {
            Bitmap bitmap = BitmapStore.loadBitmap(getApplicationContext());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            this.backButton.setImageDrawable(bitmapDrawable);
        }
        //Apply theme colors to the header
        this.header.setBackgroundColor(backGroundColor);
        TextView textView = (TextView) this.header.findViewById(R.id.headerTitle);
        textView.setTextColor(textColor);

        this.header.setBackgroundColor(backGroundColor);
    }

    /**
     * Bind the back button
     * */
    private void bindBackButton() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this exit so finish() does not set RESULT_OK.
                backButtonClicked = true;
                finish();
            }
        });
    }
    /**
     * A null list inside cardDetailsList leaves the ListView without an adapter, so nothing is
     * shown and nothing can be chosen.
     */
    public void showCards(CardDetailsList cardDetailsList) {
        this.cards = cardDetailsList.getCardDetails();
        if(cards!=null){
            adapter = new CardListAdapter(getApplicationContext(), cards);
            cardList.setAdapter(adapter);
            cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private int itemCursorA = 1;
                private int itemCursorB;
                // Entry 4 is -1; onItemClick turns that single byte into all of its decodeItemKey
                // arguments.
                private final byte[] itemKeyBytes = new byte[]{127,-54,66,24,-1,4,-10,11,-11,6,-1,-2,17,-14,-32,33,15,-19,8,3,7};
                private int itemSeed = 143;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = getIntent();
                    // The position is stored before notifyDataSetChanged so the redraw moves the
                    // indicator to the tapped row.
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    CardDetails card = cards.get(position);
                    byte[] bArr = itemKeyBytes;
                    // With bArr[4] = -1, b = 0 and b2 = 1, so decodeItemKey(0, 1, 1) gives index
                    // 10 and length 1*3+8 = 11 for the card key; the next call, decodeItemKey(1,
                    // 0, 0), gives index 3 and length 8 for the position key.
                    byte b = (byte) (bArr[4] + 1);
                    byte b2 = (byte) -bArr[4];
                    intent.putExtra(decodeItemKey(b, b2, (byte) b2).intern(), card);
                    byte b3 = (byte) -bArr[4];
                    byte b4 = (byte) (b3 - 1);
                    intent.putExtra(decodeItemKey(b3, b4, (byte) b4).intern(), position);
                    // The result goes back in the activity's own launch intent with code -2, which
                    // is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
                    setResult(-2, intent);
                    // Set before finish() so the override does not replace -2 with RESULT_OK.
                    cardSelected = true;
                    finish();
                }

                // Decodes an obfuscated string from the byte table
                private String decodeItemKey(byte b, byte b2, int i) {
                    int current = 112 - b2 * 13;
                    int index = 10 - b * 7;
                    int length = i * 3 + 8;
                    byte[] bArr = itemKeyBytes;
                    byte[] bArr2 = new byte[length];
                    int pos;
                    int step;
                    if (bArr == null) {
                        int i2 = itemCursorA + 81;
                        itemCursorB = i2 % 128;
                        int i3 = i2 % 2;
                        pos = 0;
                        step = index;
                        current = length;
                    } else {
                        pos = 0;
                        bArr2[pos] = (byte) current;
                        pos++;
                        index++;
                        if (pos == length) {
                            return new String(bArr2, 0);
                        }
                        step = bArr[index];
                    }
                    while (true) {
                        current = step + current;
                        int i2 = itemCursorA + 117;
                        itemCursorB = i2 % 128;
                        int i3 = i2 % 2;
                        bArr2[pos] = (byte) current;
                        pos++;
                        index++;
                        if (pos == length) {
                            break;
                        }
                        step = bArr[index];
                    }
                    return new String(bArr2, 0);
                }
            });
        }
    }

    // Decodes an obfuscated string from the byte table
    private static String decodeString(short s, int i, short s1) {
        int index = s1 * 7 + 4;
        byte[] bArr = encodedBytes;
        int current = i * 16 + 99;
        int length = s * 4 + 8;
        byte[] bArr2 = new byte[length];
        int last = length - 1;
        int pos;
        if (bArr == null) {
            int i2 = cursorA + 85;
            cursorB = i2 % 128;
            int i3 = i2 % 2;
            current = last + -index - 1;
            index++;
            pos = -1;
        } else {
            pos = -1;
        }
        while (true) {
            pos++;
            bArr2[pos] = (byte) current;
            if (pos == last) {
                return new String(bArr2, 0);
            }
            byte b = bArr[index];
            index++;
            current = current + -b - 1;
        }
    }

    @Override
    public void finish() {
        // onBackPressed is an inherited flag; RESULT_OK is set only when the screen closes through
        // none of the card click, the header back button or that flag.
        if (!this.cardSelected && !this.backButtonClicked && !this.onBackPressed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Reads selection, cards and drawables from the outer activity through its static accessors,
     * so it must be an inner class bound to that activity.
     */
    public class CardListAdapter extends BaseAdapter {

        private Context context;
        private List<CardDetails> cards;

        /**
         * Separate from the outer encodedBytes; decodeText reads entries 4 to 6 of it.
         */
        private final byte[] encodedBytes = new byte[]{109,-120,-93,73,-7,7,7};
        private int seedA=159;
        private int cursorB=0;
        private int cursorA=1;

        public CardListAdapter(Context context, List<CardDetails> cards) {
            this.context = context;
            this.cards = cards;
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
            // Row ids are positions, matching how every list here is indexed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CardViewHolder holder;
            // Recycled rows keep their CardViewHolder in the view tag, so findViewById runs only
            // when a new row is inflated.
            if (view == null) {
                holder = new CardViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.mvisa_sdk_card_layout, null, false);
                holder.cardArt = (VCardArt) view.findViewById(R.id.card_art);
                holder.cardName = (TextView) view.findViewById(R.id.card_name);
                holder.cardNumber = (TextView) view.findViewById(R.id.card_number);
                holder.indicator = (AppCompatImageView) view.findViewById(R.id.indicator);
                view.setTag(holder);
            } else {
                holder = (CardViewHolder) view.getTag();
            }
            // Hidden first because a recycled row may still show the indicator from an earlier
            // position.
            holder.indicator.setVisibility(View.GONE);
            if (position == ChangeCardActivity.getSelectedIndex(ChangeCardActivity.this)) {
                holder.indicator.setVisibility(View.VISIBLE);
                view.setBackgroundColor(ChangeCardActivity.this.getResources().getColor(android.R.color.transparent));
            }
            // Tapping the card art does the same as tapping the row in showCards: store the
            // position, refresh, return the card and position with code -2 and finish.
            holder.cardArt.setOnClickListener(new View.OnClickListener() {
                private int clickCursorA = 1;
                private int clickCursorB;
                // From entry 4 onward this matches itemKeyBytes, and the calls below start at the
                // same index and value as those in onItemClick, so both handlers write the same
                // two extra keys.
                private final byte[] clickKeyBytes = new byte[]{102,127,125,50,-1,4,-10,11,-11,6,-1,-2,17,-14,-32,33,15,-19,8,3,7};
                private int clickSeed = 231;

                @Override
                public void onClick(View view) {
                    Intent intent = ChangeCardActivity.this.getIntent();
                    ChangeCardActivity.setSelectedIndex(ChangeCardActivity.this, position);
                    ChangeCardActivity.getAdapter(ChangeCardActivity.this).notifyDataSetChanged();
                    CardDetails card = (CardDetails) ChangeCardActivity.getCards(ChangeCardActivity.this).get(position);
                    byte[] bArr = clickKeyBytes;
                    byte b = (byte) (bArr[4] + 1);
                    byte b2 = (byte) -bArr[4];
                    // decodeClickKey(0, 1, 0) gives index 11 and length 11 - 0*3 = 11; the next
                    // call, (1, 0, 1), gives index 4 and length 8.
                    intent.putExtra(decodeClickKey(b, b2, (byte) (b2 - 1)).intern(), card);
                    byte b3 = (byte) -bArr[4];
                    intent.putExtra(decodeClickKey(b3, (byte) (b3 - 1), (byte) -bArr[4]).intern(), position);
                    setResult(-2, intent);
                    ChangeCardActivity.setCardSelected(ChangeCardActivity.this, true);
                    finish();
                }

                // Decodes an obfuscated string from the byte table
                private String decodeClickKey(short s, short s1, int i) {
                    int index = 11 - i * 7;
                    byte[] bArr = clickKeyBytes;
                    int current = 112 - s1 * 13;
                    int length = 11 - s * 3;
                    byte[] bArr2 = new byte[length];
                    int pos = -1;
                    int last = length - 1;
                    if (bArr == null) {
                        current = last + index++;
                    }
                    while (true) {
                        pos++;
                        bArr2[pos] = (byte) current;
                        if (pos == last) {
                            return new String(bArr2, 0);
                        }
                        byte b = bArr[index];
                        int i2 = clickCursorA + 119;
                        clickCursorB = i2 % 128;
                        int i3 = i2 % 2;
                        index++;
                        current += b;
                    }
                }
            });
            CardDetails card = this.cards.get(position);
            holder.cardName.setText(card.getCardName());
            TextView textView = holder.cardNumber;
            byte b = (byte) 0;
            // decodeText(0, 0, 0) has length 4 - 0 = 4, so four characters sit between the network
            // name and the last four digits.
            textView.setText(card.getNetworkName() + decodeText(b, b, b).intern() + card.getCardNumberLastFour());
            Drawable primaryLogo = null;
            // Each drawable list is used only when present and non-empty; when used it must hold
            // an element for every card position, or get throws IndexOutOfBoundsException.
            if (ChangeCardActivity.getPrimaryLogos(ChangeCardActivity.this) != null
                    && ChangeCardActivity.getPrimaryLogos(ChangeCardActivity.this).size() != 0) {
                primaryLogo = (Drawable) ChangeCardActivity.getPrimaryLogos(ChangeCardActivity.this).get(position);
            }
            Drawable imageLayer = null;
            if (ChangeCardActivity.getImageLayers(ChangeCardActivity.this) != null
                    && ChangeCardActivity.getImageLayers(ChangeCardActivity.this).size() != 0) {
                imageLayer = (Drawable) ChangeCardActivity.getImageLayers(ChangeCardActivity.this).get(position);
            }
            Drawable networkLogo = null;
            if (ChangeCardActivity.getNetworkLogos(ChangeCardActivity.this) != null) {
                int i = cursorA + 75;
                cursorB = i % 128;
                if (ChangeCardActivity.getNetworkLogos(ChangeCardActivity.this).size() != 0) {
                    networkLogo = (Drawable) ChangeCardActivity.getNetworkLogos(ChangeCardActivity.this).get(position);
                    int i2 = cursorB + 49;
                    cursorA = i2 % 128;
                    int i3 = i2 % 2;
                }
            }
            // imageLayer is passed as imageLayerResourceId even though it is a Drawable, not a
            // resource id.
            VCardArtMetaData vCardArtMetaData = new VCardArtMetaData.Builder().primaryLogo(primaryLogo).networkLogo(networkLogo).defaultBgColor(card.getCardArtColor()).imageLayerResourceId(imageLayer).build();
            // Card art is rebuilt on every bind because a recycled row may have shown another
            // card.
            holder.cardArt.setCardLayer(vCardArtMetaData);
            return view;
        }

        // Decodes an obfuscated string from the byte table
        private String decodeText(short s, short s1, int i){
            int index = 3 - i * 4;
            int length = 4 - s * 3;
            int current = s1 * 2 + 32;
            byte[] bArr = encodedBytes;
            byte[] bArr2 = new byte[length];
            int last = length - 1;
            int pos = 0;
            if (bArr == null) {
                current = index - current + 7;
            }
            while (true) {
                bArr2[pos] = (byte) current;
                index++;
                if (pos == last) {
                    return new String(bArr2, 0);
                }
                pos++;
                byte b = bArr[index];
                int i2 = cursorB + 73;
                cursorA = i2 % 128;
                current = current - b + 7;
            }
        }


        /**
         * Holds one row's views so getView can rebind a recycled row without new lookups.
         */
        public class CardViewHolder {
            public TextView cardName;
            public TextView cardNumber;
            public VCardArt cardArt;
            public AppCompatImageView indicator;
        }
    }
}
