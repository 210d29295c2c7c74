/*
 * Shows a list of payment cards so the user can pick one, and returns the choice to the activity
 * that started it. onCreate reads cached card images from SessionStore, reads the initial
 * selection and a CardDetailsList from the starting Intent, styles the header and hands the cards
 * to bindCards. CardAdapter draws each row, marking the row whose position equals selectedIndex. A
 * row click stores the chosen card and its position in the Intent and sets the result. The
 * backClicked and itemSelected flags tell finish() whether some other path has already decided the
 * outcome.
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

public class PayFriendChangeCardActivity extends BasePayFriendActivity {

    /**
     * Static table read by decodeKey as a sequence of per-character deltas; onCreate also takes
     * single entries from it (indices 4 and 17) as decodeKey arguments.
     */
    private static final byte[] keyBytes = {(byte) 0x7c, (byte) 0xffffff86, (byte) 0x05, (byte) 0xffffffd6, (byte) 0x01, (byte) 0xffffffee, (byte) 0x0d, (byte) 0x17, (byte) 0xffffffe2, (byte) 0xfffffff5, (byte) 0xfffffffe, (byte) 0x0d, (byte) 0xfffffff8, (byte) 0x06, (byte) 0x01, (byte) 0xffffffee, (byte) 0x0e, (byte) 0x00, (byte) 0x20, (byte) 0xffffffe1, (byte) 0xffffffee, (byte) 0x0d};
    private static int modifier = 99;
    private ImageButton backButton;
    /**
     * Set by bindCards and read by the row click listener, so a click can only happen after
     * bindCards has stored a non-null list.
     */
    private List<CardDetails> cards;
    /**
     * Set true by the back button before finish() runs, so finish() skips its default RESULT_OK.
     */
    private boolean backClicked;

    private ListView cardList;
    /**
     * These three lists come from SessionStore and are indexed by row position in parallel with
     * cards.
     */
    private ArrayList<Drawable> layerDrawables;
    private ArrayList<Drawable> primaryLogos;
    private ArrayList<Drawable> networkLogos;

    /**
     * Starts from the launching Intent (0 when the extra is missing) and is updated on click;
     * getView compares each row position against it to show the indicator.
     */
    private int selectedIndex;
    private boolean itemSelected;
    private RelativeLayout headerLayout;

    // Builds an encoded string from the keyBytes table.
    private static String decodeKey(int seed, byte offset, int size) {
        // The first character is 115 - seed*16, the output holds size*4+8 characters, and reading
        // from the table starts just after index 10 - offset*7.
        int value = 115 - seed * 16;
        int length = size * 4 + 8;
        int index = 10 - offset * 7;
        byte[] data = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            value = value + -index - 1;
            pos = 0;
        } else {
            pos = 0;
        }
        // Each pass writes the current value, stops once the last slot is filled, and otherwise
        // derives the next value by subtracting data[index] + 1.
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the
                // char with that unsigned value, so no charset is involved.
                return new String(out, 0);
            }
            pos++;
            value = value + -data[index] - 1;
        }
    }


    /**
     * These static accessors give the inner classes access to private state; each setter returns
     * the value it stored.
     */
    public static int setSelectedIndex(PayFriendChangeCardActivity payFriendChangeCardActivity, int selectedIndex) {
        payFriendChangeCardActivity.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static int getSelectedIndex(PayFriendChangeCardActivity payFriendChangeCardActivity) {
        return payFriendChangeCardActivity.selectedIndex;
    }

    public static ArrayList getLayerDrawables(PayFriendChangeCardActivity payFriendChangeCardActivity) {
        return payFriendChangeCardActivity.layerDrawables;
    }

    public static boolean setBackClicked(PayFriendChangeCardActivity payFriendChangeCardActivity, boolean backClicked) {
        payFriendChangeCardActivity.backClicked = backClicked;
        return backClicked;
    }

    public static ArrayList getPrimaryLogos(PayFriendChangeCardActivity payFriendChangeCardActivity) {
        return payFriendChangeCardActivity.primaryLogos;
    }

    public static boolean setItemSelected(PayFriendChangeCardActivity payFriendChangeCardActivity, boolean itemSelected) {
        payFriendChangeCardActivity.itemSelected = itemSelected;
        return itemSelected;
    }

    public static ArrayList getNetworkLogos(PayFriendChangeCardActivity payFriendChangeCardActivity) {
        return payFriendChangeCardActivity.networkLogos;
    }

    public static List getCards(PayFriendChangeCardActivity payFriendChangeCardActivity) {
        return payFriendChangeCardActivity.cards;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The image lists are loaded before any rows can be drawn, because getView reads them
        // through the static getters.
        layerDrawables = SessionStore.getInstance().getFriendImages();
        networkLogos = SessionStore.getInstance().getAgentImages();
        primaryLogos = SessionStore.getInstance().getMerchantImages();

        // The content view has to be set before the findViewById calls below; otherwise they would
        // return null.
        setContentView(R.layout.mvisa_sdk_change_card);

        cardList = (ListView) findViewById(R.id.card_list);
        headerLayout = (RelativeLayout) findViewById(R.id.changeCardHeader);
        // The back button is looked up inside the header layout instead of the whole window.
        backButton = (ImageButton) headerLayout.findViewById(R.id.headerBackButton);

        byte ptr = (byte) keyBytes[17];
        Intent intent = getIntent();
        // The extra key is decoded at run time from table entries; with no such extra, the initial
        // selection is row 0.
        selectedIndex = intent.getIntExtra(decodeKey(ptr, ptr, (byte) keyBytes[4]).intern(), 0);

        // Both helpers use backButton and headerLayout, so they must run after those fields are
        // assigned above.
        setupBackButton();
        applyHeaderStyle();
        Intent i = getIntent();

        ptr = (byte) keyBytes[4];
        // This local variable shadows the ListView field cardList. bindCards calls getCardDetails
        // on it without a null check, so the starting Intent must carry this parcelable.
        CardDetailsList cardList = i.getParcelableExtra(decodeKey(ptr, ptr, (byte) keyBytes[17]).intern());
        bindCards(cardList);
    }

    private void applyHeaderStyle() {

        // When BitmapStore has no bitmap, the back button keeps the icon from the layout.
        if(BitmapStore.loadBitmap(this.getApplicationContext()) != null){

            Bitmap backButtonBitmap = BitmapStore.loadBitmap(this.getApplicationContext());
            Drawable backButtonDrawable = new BitmapDrawable(getResources(), backButtonBitmap);
            backButton.setImageDrawable(backButtonDrawable);

        }

        // backGroundColor and textColor are not declared in this class; they come from
        // BasePayFriendActivity.
        headerLayout.setBackgroundColor(backGroundColor);

        TextView title = (TextView) headerLayout.findViewById(R.id.headerTitle);
        title.setTextColor(textColor);

        headerLayout.setBackgroundColor(backGroundColor);


    }

    private void setupBackButton() {

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flag has to be set before finish(), because finish() reads it to decide
                // whether to set RESULT_OK.
                backClicked = true;
                finish();

            }

        });

    }

    /**
     * If the list has no card details, no adapter or click listener is attached and the ListView
     * stays empty.
     */
    public void bindCards(CardDetailsList cardDetailsList) {

        cards = cardDetailsList.getCardDetails();

        if (cards != null) {

            final CardAdapter cardAdapter = new CardAdapter(getApplicationContext(), cards);

            cardList.setAdapter(cardAdapter);

            cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // This table belongs to the listener and hides the outer keyBytes, so keyBytes
                // inside the listener always means this array.
                private final byte[] keyBytes = {(byte) 0x4b, (byte) 0x13, (byte) 0xfffffff7, (byte) 0xffffffe4, (byte) 0xffffffff, (byte) 0x04, (byte) 0xfffffff6, (byte) 0x0b, (byte) 0xfffffff5, (byte) 0x06, (byte) 0xffffffff, (byte) 0xfffffffe, (byte) 0x11, (byte) 0xfffffff2, (byte) 0xffffffe0, (byte) 0x21, (byte) 0x0f, (byte) 0xffffffed, (byte) 0x08, (byte) 0x03, (byte) 0x07};
                private int modifier = 229;
                private int step = 1;
                private int round = 0;

                // Builds an encoded string from the keyBytes table.
                private String decodeText(byte offset, short seed, byte size) {
                    // The first character is seed*13 + 99, the length is 11 - size*3, and each
                    // following character adds the next table byte to the previous value.
                    int value = seed * 13 + 99;
                    byte[] data = keyBytes;
                    int index = 10 - offset * 7;
                    int length = 11 - size * 3;
                    byte[] out = new byte[length];
                    int last = length - 1;
                    int pos = 0;
                    if (data == null) {
                        int next = round + 89;
                        step = next % 128;
                        value = index + last;
                        if (next % 2 != 0) {
                            round = (step + 35) % 128;
                        }
                    }
                    while (true) {
                        index++;
                        out[pos] = (byte) value;

                        if (pos == last) {
                            return new String(out, 0);
                        }
                        byte delta = data[index];
                        pos++;
                        round = (step + 35) % 128;
                        value = delta + value;
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The result reuses the Intent that started this activity, so its original
                    // extras go back to the caller together with the two added here.
                    Intent i = getIntent();

                    selectedIndex = position;

                    // The list redraws to move the indicator to the clicked row before the
                    // activity closes.
                    cardAdapter.notifyDataSetChanged();

                    CardDetails returnDetails = (CardDetails) cards.get(position);

                    // Both extra keys are decoded from arguments taken from entry 4 of the
                    // listener's table: the first key carries the CardDetails and the second
                    // carries the row position.
                    byte code = (byte) (keyBytes[4] + 1);
                    byte b = (byte) code;
                    i.putExtra(decodeText(code, b, (byte) b).intern(), returnDetails);
                    code = (byte) (-keyBytes[4]);
                    b = (byte) code;
                    i.putExtra(decodeText(code, b, (byte) b).intern(), position);
                    // The result is set here, and itemSelected is set before finish() so that
                    // finish() does not replace this result with RESULT_OK.
                    setResult(-2, i);
                    setItemSelected(PayFriendChangeCardActivity.this, true);
                    finish();
                }
            });

        }
    }

    /**
     * Declared as an inner class so getView can read the activity's selectedIndex and, through the
     * static getters, its image lists.
     */
    public class CardAdapter extends BaseAdapter {

        /**
         * This table belongs to the adapter and is used only by decodeLabel.
         */
        private final byte[] keyBytes = {(byte) 0x6e, (byte) 0x10, (byte) 0x49, (byte) 0x78, (byte) 0xfffffff9, (byte) 0x07, (byte) 0x07};
        private int modifier = 181;
        private int step = 0;
        private int round = 1;
        private Context context;
        private List<CardDetails> cardList;

        public CardAdapter(Context context, List<CardDetails> cards) {

            this.context = context;
            this.cardList = cards;
        }

        // Builds an encoded string from the keyBytes table.
        private String decodeLabel(int size, int seed, int offset) {
            // The first character is seed*2 + 32, the output holds size*4 + 4 characters, and each
            // later character is the previous value minus the next table byte plus 7.
            int value = seed * 2 + 32;
            int index = offset + 4;
            byte[] data = keyBytes;
            int length = size * 4 + 4;
            byte[] out = new byte[length];
            // pos starts at -1 because it is incremented at the top of the loop, before the first
            // write.
            int pos = -1;
            int last = length - 1;
            if (data == null) {
                step = (round + 57) % 128;
                value = value - last + 7;
            }
            while (true) {
                pos++;
                index++;
                out[pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0);
                }
                byte delta = data[index];
                step = (round + 33) % 128;
                value = value - delta + 7;
            }
        }

        @Override
        public int getCount() {
            // This counts the same list that bindCards stored in cards, so row positions match the
            // indexes used by the click listener.
            return cardList.size();
        }

        @Override
        public Object getItem(int pos) {
            return cardList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            CardViewHolder holder;

            // A row view is inflated only when none is recycled; the holder is stored as the
            // view's tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {

                holder = new CardViewHolder();

                LayoutInflater cardInflater = LayoutInflater.from(context);
                view = cardInflater.inflate(R.layout.mvisa_sdk_card_layout, null, false);

                holder.cardArt = (VCardArt) view.findViewById(R.id.card_art);
                holder.nameText = (TextView) view.findViewById(R.id.card_name);
                holder.numberText = (TextView) view.findViewById(R.id.card_number);
                holder.indicator = (ImageView) view.findViewById(R.id.indicator);

                view.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }

            // The indicator is hidden first on every bind, because a recycled view may still show
            // it from the row it held before.
            holder.indicator.setVisibility(View.GONE);

            if (position == selectedIndex) {
                holder.indicator.setVisibility(View.VISIBLE);
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }

            CardDetails cardDetails = cardList.get(position);

            holder.nameText.setText(cardDetails.getCardName());

            TextView textView = holder.numberText;
            byte b = (byte) 0;
            byte b1 = (byte) b;

            // The second line of each row puts the decoded label between the network name and the
            // last four digits of the card number.
            textView.setText(cardDetails.getNetworkName() + decodeLabel(b, b1, (byte) (b1 - 1)).intern() + cardDetails.getCardNumberLastFour());

            Drawable primaryLogo = null;

            // Each image list is used only when it is non-null and non-empty; get(position) then
            // requires that list to be at least as long as the card list.
            if (getPrimaryLogos(PayFriendChangeCardActivity.this) != null
                    && getPrimaryLogos(PayFriendChangeCardActivity.this).size() != 0) {
                primaryLogo = (Drawable) getPrimaryLogos(PayFriendChangeCardActivity.this).get(position);
            }

            Drawable layerDrawable = null;

            if (getLayerDrawables(PayFriendChangeCardActivity.this) != null
                    && getLayerDrawables(PayFriendChangeCardActivity.this).size() != 0) {
                layerDrawable = (Drawable) getLayerDrawables(PayFriendChangeCardActivity.this).get(position);
            }

            Drawable networkLogo = null;

            if (getNetworkLogos(PayFriendChangeCardActivity.this) != null
                    && getNetworkLogos(PayFriendChangeCardActivity.this).size() != 0) {
                networkLogo = (Drawable) getNetworkLogos(PayFriendChangeCardActivity.this).get(position);
            }

            // When an image is missing, null is passed for it; the card's own art color is always
            // supplied as the background color.
            VCardArtMetaData.Builder builder = new VCardArtMetaData.Builder();
            VCardArtMetaData cardArtMetaData = builder.primaryLogo(primaryLogo).networkLogo(networkLogo).defaultBgColor(cardDetails.getCardArtColor()).
                    imageLayerResourceId(layerDrawable).build();

            holder.cardArt.setCardLayer(cardArtMetaData);
            return view;
        }

        public class CardViewHolder {
            public VCardArt cardArt;
            public TextView nameText;
            public TextView numberText;
            public ImageView indicator;
        }

    }

    @Override
    public void finish() {

        // RESULT_OK is the default only when none of the three paths (back button, row click, or
        // the inherited onBackPressed flag) has already decided the result.
        if (!backClicked && !itemSelected && !onBackPressed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

}
