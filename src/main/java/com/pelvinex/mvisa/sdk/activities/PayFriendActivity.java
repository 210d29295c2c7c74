/*
 * Shows the payee list carried in the launching intent's request and lets the user narrow it by
 * typing in a search bar. The user can either tap a payee or enter a new name and card number in a
 * slide-up panel. onCreate binds the views and reads the request and bitmaps from the intent, then
 * runs initPayeeList, applyTheme, initListListeners and initAddPayeePanel in that order. Both
 * selection paths write the recipient name and card number into one shared PayFriendTLV and start
 * PayFriendConfirmPaymentActivity with request code 2, and an OK result for that code finishes
 * this activity. Inner listeners and the adapter reach private state through static accessors, and
 * the adapter's filter swaps the filteredPayees list that the rows and the click handler read.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VPrimaryButton;
import com.pelvinex.mvisa.controls.edittext.VErasableEditText;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.controls.views.TransparentOverlay;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendTLV;
import com.pelvinex.mvisa.sdk.models.facade.Payee;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity presents the user and list of payees which the user can select and proceed
 * for payment. A new payee can also be added.
 */
public class PayFriendActivity extends BasePayFriendActivity {
    /**
     * Byte table read by the static decryptString below; several entries are also read directly to
     * form that method's arguments.
     */
    private static final byte[] encodedBytes = new byte[]{(byte) 101, (byte) 88, (byte) 78, (byte) -94, (byte) 19, (byte) -20, (byte) 55, (byte) -40, (byte) 13, (byte) 8, (byte) -5, (byte) 14, (byte) 22, (byte) -15, (byte) -8, (byte) 0, (byte) 20, (byte) -10, (byte) 3, (byte) -1, (byte) 2, (byte) -1, (byte) 5, (byte) 25, (byte) -10, (byte) 12, (byte) -11, (byte) 16, (byte) -3, (byte) 15, (byte) -63, (byte) 56, (byte) -48, (byte) 54, (byte) -46, (byte) 50, (byte) -6, (byte) 4, (byte) 2, (byte) 20, (byte) -9, (byte) 42, (byte) -31, (byte) 12, (byte) -4, (byte) 18, (byte) -3, (byte) 11, (byte) 6, (byte) -13, (byte) 19, (byte) 5, (byte) 37, (byte) -26, (byte) -13, (byte) 18, (byte) -8, (byte) 6, (byte) 67, (byte) -68, (byte) 17, (byte) -6, (byte) 22, (byte) 55, (byte) -59, (byte) -5, (byte) 17, (byte) -6, (byte) 22, (byte) 55, (byte) -58, (byte) 1, (byte) 16, (byte) 6, (byte) -7, (byte) 17, (byte) -13, (byte) 2, (byte) 17, (byte) 3, (byte) -9};
    private static int keyOffset = 42;

    private RelativeLayout payFriendHeader;
    private InputMethodManager inputMethodManager;
    /**
     * Full payee list from the request; it is null when the request carries none, and filtering
     * never changes it.
     */
    private List<Payee> payees;
    /**
     * Stays null when payees is null, which is why the panel listeners check it before calling
     * notifyDataSetChanged.
     */
    private PayeeAdapter payeeAdapter;
    private ListView payeeList;
    private VPrimaryButton addNewPayeeButton;
    private View emptyListView;
    private View payFriendView;
    private VErasableEditText searchBar;
    private ImageButton backButton;
    private ViewGroup addPayeePanel;
    private ImageButton addPayeeCrossButton;
    private VPrimaryButton addPayeePanelButton;
    private MVisaListField payeeNameField;
    private MVisaListField cardNumberField;
    /**
     * Flags set and cleared crosswise by the two panel field listeners: entered name text clears
     * cardNumberValid, entered card text clears payeeNameValid, and an error from either field
     * sets the other field's flag back to true. The add button is enabled only when an entry finds
     * the opposite flag already false.
     */
    private boolean payeeNameValid = true;
    private boolean cardNumberValid = true;
    /**
     * Rows currently shown. It starts as the same list object as payees when the adapter is built
     * and is replaced by each filter result; click positions index into this list, not into
     * payees.
     */
    private List<Payee> filteredPayees;
    /**
     * Background given to every row in getView; set to 0, which is fully transparent as an Android
     * color int, while the add panel is open.
     */
    private int highlightColor;
    private TransparentOverlay overlay;
    /**
     * Request parcel from the intent, forwarded unchanged to the confirmation screen by both
     * selection paths.
     */
    private PayFriendRequest request;
    /**
     * Bitmaps from the intent, forwarded only when a listed payee is tapped.
     */
    private ArrayList<Bitmap> bitmaps;
    private TextView headerTitle;
    /**
     * Single PayFriendTLV shared by both paths; each path writes the recipient name and PAN into
     * it before passing it on, so earlier values stay until overwritten.
     */
    private PayFriendTLV tlv;
    private View searchBarLayout;


    /**
     * Overriding parent onCreate to do initializations
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.mvisa_sdk_pay_friend_activity);

        // The service name comes from decryptString; the cast requires the returned service to be
        // an InputMethodManager, used later to hide the keyboard when the panel closes.
        inputMethodManager = (InputMethodManager) getSystemService(decryptString((byte) encodedBytes[11], (byte) encodedBytes[52], (byte) 70));
        // initPayeeList calls decryptString with this same argument triple, so both lookups read
        // the same extra.
        request = getIntent().getParcelableExtra(decryptString((byte) (encodedBytes[17] * -1), (byte) 52, (byte) (encodedBytes[2] - 1)));
        bitmaps = getIntent().getParcelableArrayListExtra(decryptString((byte) encodedBytes[27], (byte) encodedBytes[16], (byte) 70));
        payFriendView = findViewById(R.id.pay_friend);
        payFriendHeader = (RelativeLayout) payFriendView.findViewById(R.id.payFriendHeader);
        emptyListView = (RelativeLayout) payFriendView.findViewById(R.id.emptyListView);
        payeeList = (ListView) payFriendView.findViewById(R.id.payee_list);
        addNewPayeeButton = (VPrimaryButton) payFriendView.findViewById(R.id.btAddNewPayee);
        searchBarLayout = payFriendView.findViewById(R.id.searchBar);
        searchBar = (VErasableEditText) searchBarLayout.findViewById(R.id.payeeSearch);
        backButton = (ImageButton) payFriendView.findViewById(R.id.payFriendBack);
        headerTitle = (TextView) payFriendView.findViewById(R.id.headerTitle);
        addPayeePanel = (ViewGroup) payFriendView.findViewById(R.id.add_new_payee_panel);
        addPayeeCrossButton = (ImageButton) addPayeePanel.findViewById(R.id.enterIdCross);
        overlay = (TransparentOverlay) payFriendView.findViewById(R.id.transparent_overlay);
        // Created empty here and filled by the panel field listeners or the list item click.
        tlv = new PayFriendTLV();

        // Must be set before initPayeeList, since the adapter paints every row with it;
        // Color.parseColor throws IllegalArgumentException if the built string is not a color it
        // accepts.
        highlightColor = Color.parseColor(decryptString((byte) encodedBytes[4], (byte) (encodedBytes[53] * -1), (byte) encodedBytes[15]));
        // Runs after all views above are found, because it wires addPayeeCrossButton and toggles
        // emptyListView, payeeList and searchBarLayout.
        initPayeeList();
        // Uses the color fields inherited from the base activity.
        applyTheme();
        initListListeners();
        // Runs last; it builds an MVisaConfig and looks up the panel's own fields, which are only
        // reached through addPayeePanel.
        initAddPayeePanel();
    }

    /**
     * This accessor and the others below let the anonymous listeners and the inner adapter read
     * and write this activity's private fields; each setter returns the value it stored.
     */
    public static void enableActivityControls(PayFriendActivity payFriendActivity) {
        payFriendActivity.enableControls();
    }

    public static TransparentOverlay getOverlay(PayFriendActivity payFriendActivity) {
        return payFriendActivity.overlay;
    }

    public static PayeeAdapter getPayeeAdapter(PayFriendActivity payFriendActivity) {
        return payFriendActivity.payeeAdapter;
    }

    public static PayFriendRequest getRequest(PayFriendActivity payFriendActivity) {
        return payFriendActivity.request;
    }

    /**
     * Raw List return type, so callers cast each element to Payee themselves.
     */
    public static List getFilteredPayees(PayFriendActivity payFriendActivity) {
        return payFriendActivity.filteredPayees;
    }

    public static boolean isCardNumberValid(PayFriendActivity payFriendActivity) {
        return payFriendActivity.cardNumberValid;
    }

    public static boolean setCardNumberValid(PayFriendActivity payFriendActivity, boolean z) {
        payFriendActivity.cardNumberValid = z;
        return z;
    }

    public static InputMethodManager getInputMethodManager(PayFriendActivity payFriendActivity) {
        return payFriendActivity.inputMethodManager;
    }

    public static VPrimaryButton getAddNewPayeePanelButton(PayFriendActivity payFriendActivity) {
        return payFriendActivity.addPayeePanelButton;
    }

    public static boolean setPayeeNameValid(PayFriendActivity payFriendActivity, boolean z) {
        payFriendActivity.payeeNameValid = z;
        return z;
    }

    public static int setHighlightColor(PayFriendActivity payFriendActivity, int i) {
        payFriendActivity.highlightColor = i;
        return i;
    }

    /**
     * Only replaces the list reference; callers must follow with notifyDataSetChanged for the
     * ListView to redraw.
     */
    public static List setFilteredPayees(PayFriendActivity payFriendActivity, List list) {
        payFriendActivity.filteredPayees = list;
        return list;
    }

    public static boolean isPayeeNameValid(PayFriendActivity payFriendActivity) {
        return payFriendActivity.payeeNameValid;
    }

    public static VPrimaryButton getAddNewPayeeButton(PayFriendActivity payFriendActivity) {
        return payFriendActivity.addNewPayeeButton;
    }

    public static ViewGroup getAddPayeePanel(PayFriendActivity payFriendActivity) {
        return payFriendActivity.addPayeePanel;
    }

    public static PayFriendTLV getTlv(PayFriendActivity payFriendActivity) {
        return payFriendActivity.tlv;
    }

    public static void disableActivityControls(PayFriendActivity payFriendActivity) {
        payFriendActivity.disableControls();
    }

    public static VErasableEditText getSearchBar(PayFriendActivity payFriendActivity) {
        return payFriendActivity.searchBar;
    }

    public static List getAllPayees(PayFriendActivity payFriendActivity) {
        return payFriendActivity.payees;
    }

    public static ArrayList getBitmaps(PayFriendActivity payFriendActivity) {
        return payFriendActivity.bitmaps;
    }

    public static int getHighlightColor(PayFriendActivity payFriendActivity) {
        return payFriendActivity.highlightColor;
    }

    /**
     * This function initializes the add payee panel view reference variables and its button states
     */
    private void initAddPayeePanel() {
        // Built from the application context; only its text field status color is used, as both
        // theme and cursor color of the two fields.
        MVisaConfig config = new MVisaConfig.Builder(getApplicationContext()).build();

        addPayeePanelButton = (VPrimaryButton) addPayeePanel.findViewById(R.id.btAddNewPayeePanel);
        payeeNameField = (MVisaListField) addPayeePanel.findViewById(R.id.payee_name);
        cardNumberField = (MVisaListField) addPayeePanel.findViewById(R.id.card_number);
        payeeNameField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(), config.getTextFieldStatusColor());
        cardNumberField.setThemeColorAndCursorColor(config.getTextFieldStatusColor(), config.getTextFieldStatusColor());

        CheckBox savePayeeCheckbox = (CheckBox) addPayeePanel.findViewById(R.id.save_payee_checkbox);
        // The argument values 0 and 19 are passed to MVisaListField as they stand, and the card
        // field is also flagged as a Visa number.
        payeeNameField.isMandatory(0);
        cardNumberField.isMandatory(19);
        cardNumberField.setVisaNumber(true);
        // Stays disabled until both field listeners have reported entered text; see the comment on
        // payeeNameValid.
        addPayeePanelButton.setEnabled(false);

        // Error labels come from string resources and are shown by the fields when they report an
        // error.
        payeeNameField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_payee));
        cardNumberField.setErrorLabel(getString(R.string.mvisa_sdk_invalid_visa_no));

        // Panel button uses the same inherited colors as the main add button.
        addPayeePanelButton.setTextColor(textColor);
        addPayeePanelButton.setBackgroundColor(actionButtonColor, buttonActiveColor);
        payeeNameField.setImePayeeName();

        // Ignores null or empty text. Otherwise it stores the name in the shared TLV and clears
        // cardNumberValid. If the card listener has already cleared payeeNameValid, both fields
        // hold entered text and the button is enabled. For example, if the name comes first the
        // button stays off, and a later card entry then enables it.
        payeeNameField.setFieldListener(new FieldListener() {
            @Override
            public void onTextEntered(String s) {
                if (s != null && !s.isEmpty()) {
                    PayFriendActivity.setCardNumberValid(PayFriendActivity.this, false);
                    PayFriendActivity.getTlv(PayFriendActivity.this).setRecipientName(s);
                    if (!PayFriendActivity.isPayeeNameValid(PayFriendActivity.this)) {
                        PayFriendActivity.getAddNewPayeePanelButton(PayFriendActivity.this).setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(String s) {
                // Any name error disables the button and sets cardNumberValid back to true, so a
                // card entry cannot enable the button until the name is entered again.
                PayFriendActivity.getAddNewPayeePanelButton(PayFriendActivity.this).setEnabled(false);
                PayFriendActivity.setCardNumberValid(PayFriendActivity.this, true);
            }
        });

        // Card listener, mirroring the name listener with the two flags swapped.
        cardNumberField.setFieldListener(new FieldListener() {
            private final byte[] encodedBytes = {(byte) 115, (byte) -67, (byte) -84, (byte) 99};
            private int keyOffset = 184;
            private int stateIndex = 0;
            private int stateStep = 1;

            @Override
            public void onTextEntered(String s) {
                // Null or empty text leaves the TLV and both flags unchanged.
                if (s == null || s.isEmpty()) {
                    return;
                }
                stateStep = (stateIndex + 33) % 128;
                // Every occurrence of the string built by decryptString is removed from the
                // entered text before it is stored as the recipient PAN; text without it is stored
                // unchanged.
                PayFriendActivity.getTlv(PayFriendActivity.this).setRecipientPan(s.replace(decryptString((byte) 0, (byte) 0, (byte) 0).intern(), ""));
                PayFriendActivity.setPayeeNameValid(PayFriendActivity.this, false);
                // Returns early while cardNumberValid is true, meaning the name field has not
                // reported text since its last error.
                if (PayFriendActivity.isCardNumberValid(PayFriendActivity.this)) {
                    return;
                }
                stateIndex = (stateStep + 67) % 128;
                PayFriendActivity.getAddNewPayeePanelButton(PayFriendActivity.this).setEnabled(true);
            }

            @Override
            public void onError(String s) {
                // A card error disables the button and sets payeeNameValid back to true, so a
                // later name entry cannot enable it on its own.
                PayFriendActivity.getAddNewPayeePanelButton(PayFriendActivity.this).setEnabled(false);
                PayFriendActivity.setPayeeNameValid(PayFriendActivity.this, true);
            }

            // Builds 1 - 3*i2 bytes: the first is 2*i3 + 32, and each following byte adds the next
            // table entry, read from position 2*i + 4 onward. A length below 1 or a read past the
            // four-entry table throws.
            private String decryptString(int i, int i2, int i3) {
                int index = (i * 2) + 4;
                int length = 1 - (i2 * 3);
                int value = (i3 * 2) + 32;
                byte[] bArr = encodedBytes;
                byte[] bArr2 = new byte[length];
                int position = 0;
                while (true) {
                    bArr2[position] = (byte) value;
                    position++;
                    if (position == length) {
                        // new String(bytes, 0) is the high-byte constructor, so each byte becomes
                        // the char with that byte's unsigned value.
                        return new String(bArr2, 0);
                    }
                    byte b = bArr[index];
                    stateStep = (stateIndex + 91) % 128;
                    index++;
                    value += b;
                }
            }
        });

        // Both fields also share the additionalFieldWatcher inherited from the base activity.
        payeeNameField.addTextChangedListener(additionalFieldWatcher);
        cardNumberField.addTextChangedListener(additionalFieldWatcher);

        // Sends the TLV built from the panel fields, the original request and the checked state of
        // the save-payee checkbox; this path sends no PayFriendResponse and no bitmaps.
        addPayeePanelButton.setOnClickListener(new View.OnClickListener() {
            private final byte[] encodedBytes = {(byte) 68, (byte) -11, (byte) 124, (byte) -4, (byte) 5, (byte) 2, (byte) -18, (byte) 19, (byte) 26, (byte) -18, (byte) 2, (byte) -29, (byte) 43, (byte) 5, (byte) -42, (byte) 49, (byte) 1, (byte) 3, (byte) -1, (byte) -11, (byte) -13, (byte) 26, (byte) -49, (byte) 46, (byte) -7, (byte) -2, (byte) 11, (byte) -8, (byte) -14, (byte) 26, (byte) 12, (byte) -13, (byte) 26, (byte) -49, (byte) 46, (byte) -7, (byte) -2, (byte) 11, (byte) -8, (byte) -16, (byte) 21, (byte) 14, (byte) 6, (byte) -14, (byte) 16, (byte) 3};
            private int keyOffset = 154;

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayFriendActivity.this, PayFriendConfirmPaymentActivity.class);
                intent.putExtra(decryptString((byte) encodedBytes[16], (byte) (encodedBytes[16] - 1), (byte) encodedBytes[44]).intern(), PayFriendActivity.getTlv(PayFriendActivity.this));
                intent.putExtra(decryptString((byte) encodedBytes[16], (byte) (encodedBytes[3] * -1), (byte) (encodedBytes[8] + 1)).intern(), PayFriendActivity.getRequest(PayFriendActivity.this));
                intent.putExtra(decryptString((byte) (encodedBytes[16] - 1), (byte) encodedBytes[4], (byte) (encodedBytes[4] - 5)).intern(), savePayeeCheckbox.isChecked());
                // Request code 2 matches the check in onActivityResult, so an OK result from the
                // confirmation screen also closes this activity.
                PayFriendActivity.this.startActivityForResult(intent, 2);
            }

            // Builds s + 12 bytes: the first is 15*b + 97, and each next byte adds the table entry
            // and subtracts 2, reading from position b2 + 4 onward.
            private String decryptString(byte b, short s, byte b2) {
                int i = b2 + 4;
                int i2 = (b * 15) + 97;
                int i3 = s + 12;
                byte[] bArr = encodedBytes;
                byte[] bArr2 = new byte[i3];
                int i4 = 0;
                int i5 = i;
                while (true) {
                    bArr2[i4] = (byte) i2;
                    i4++;
                    if (i4 == i3) {
                        return new String(bArr2, 0);
                    }
                    i2 = (i2 + bArr[i5]) - 2;
                    i5++;
                }
            }
        });
    }

    /**
     * Disables the payee list, the back button and the search bar
     */
    private void disableControls() {
        // Called when the add panel opens, so the list, back button and search bar cannot be used
        // behind the overlay.
        payeeList.setEnabled(false);
        backButton.setEnabled(false);
        searchBar.setEnabled(false);
    }

    /**
     * Enables the payee list, the back button and the search bar
     */
    private void enableControls() {
        // Called by the panel's cross button to reverse disableControls.
        payeeList.setEnabled(true);
        backButton.setEnabled(true);
        searchBar.setEnabled(true);
    }

    /**
     * Initializes listeners of the list elements
     */
    private void initListListeners() {
        // Back finishes this activity without setting a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The clicked position indexes filteredPayees, so the response, the TLV and findPayeeIndex
        // all read the same visible Payee.
        payeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final byte[] encodedBytes = {(byte) 106, (byte) -45, (byte) 116, (byte) -106, (byte) 12, (byte) -27, (byte) 48, (byte) -47, (byte) 6, (byte) 1, (byte) -12, (byte) 7, (byte) 13, (byte) -27, (byte) -13, (byte) 12, (byte) -27, (byte) 48, (byte) -47, (byte) 6, (byte) 1, (byte) -12, (byte) 7, (byte) 15, (byte) -22, (byte) -15, (byte) -7, (byte) 13, (byte) -17, (byte) -4, (byte) -13, (byte) -3, (byte) -5, (byte) 13, (byte) -16, (byte) 35, (byte) -38, (byte) 5, (byte) -11, (byte) 12, (byte) -27, (byte) 48, (byte) -47, (byte) 6, (byte) 1, (byte) -12, (byte) 7, (byte) 15, (byte) -22, (byte) -17, (byte) 0, (byte) -2, (byte) -2, (byte) -8, (byte) 11};
            private int stateIndex;
            private int stateStep = 1;
            private int keyOffset = 110;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                PayFriendResponse payFriendResponse = new PayFriendResponse();
                payFriendResponse.setPayeeCardNumber(((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeCardNumber());
                payFriendResponse.setPayeeName(((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeName());
                // findPayeeIndex maps the visible row back to its place in the full list. With
                // payees [Ann, Bob, Cid] and a filter leaving only [Cid], tapping row 0 gives
                // index 2.
                payFriendResponse.setPayeeIndex(findPayeeIndex(((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeName(), ((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeCardNumber()));
                // Overwrites any name and PAN left in the TLV by earlier panel entries.
                PayFriendActivity.getTlv(PayFriendActivity.this).setRecipientName(((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeName());
                PayFriendActivity.getTlv(PayFriendActivity.this).setRecipientPan(((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeCardNumber());
                // Four extras go to the confirmation screen, each under a key built by
                // decryptString: the response, the request, the TLV and the bitmaps.
                Intent intent = new Intent(PayFriendActivity.this, PayFriendConfirmPaymentActivity.class);
                intent.putExtra(decryptString((byte) encodedBytes[50], (byte) encodedBytes[11], (byte) encodedBytes[50]).intern(), payFriendResponse);
                intent.putExtra(decryptString((byte) 24, (byte) encodedBytes[8], (byte) encodedBytes[50]).intern(), PayFriendActivity.getRequest(PayFriendActivity.this));
                intent.putExtra(decryptString((byte) encodedBytes[35], (byte) (encodedBytes[51] * -1), (byte) encodedBytes[50]).intern(), PayFriendActivity.getTlv(PayFriendActivity.this));
                intent.putParcelableArrayListExtra(decryptString((byte) 9, (byte) encodedBytes[50], (byte) encodedBytes[9]).intern(), PayFriendActivity.getBitmaps(PayFriendActivity.this));
                PayFriendActivity.this.startActivityForResult(intent, 2);
            }

            // Builds b2 + 10 bytes starting from 112 - 7*i; each next byte subtracts the table
            // entry, read from position 39 - b onward, and a further 3.
            private String decryptString(byte b, byte b2, int i) {
                int index = 39 - b;
                byte[] bArr = encodedBytes;
                int length = b2 + 10;
                int value = 112 - (i * 7);
                byte[] bArr2 = new byte[length];
                int position = 0;
                while (true) {
                    bArr2[position] = (byte) value;
                    if (position == length - 1) {
                        return new String(bArr2, 0);
                    }
                    position++;
                    int next = bArr[index];
                    index++;
                    value = value - next - 3;
                    stateIndex = (stateStep + 125) % 128;
                }
            }
        });
    }

    /**
     * Initializes the list of payees by retrieving it from the intent passed to this activity
     */
    private void initPayeeList() {
        // Requires the request extra to be present; getPayees may still return null, which selects
        // the empty-view branch below.
        payees = ((PayFriendRequest) getIntent().getParcelableExtra(decryptString((byte) (encodedBytes[17] * -1), (byte) 52, (byte) (encodedBytes[2] - 1)))).getPayees();

        addPayeeCrossButton.setOnClickListener(new View.OnClickListener() {
            private final byte[] encodedBytes = {(byte) 6, (byte) -110, (byte) -90, (byte) 11, (byte) 60, (byte) -59, (byte) 45, (byte) -57, (byte) 43, (byte) -53};
            private int stateIndex;
            private int stateStep = 1;
            private int keyOffset = 187;

            @Override
            public void onClick(View view) {
                // Reverses the add-new-payee click: it re-enables the controls, hides the overlay,
                // restores the row color, slides the panel down and shows the add button again.
                PayFriendActivity.enableActivityControls(PayFriendActivity.this);
                // The overlay, panel and button changes reverse what the add-new-payee click
                // listener does.
                PayFriendActivity.getOverlay(PayFriendActivity.this).setVisibility(View.GONE);
                // Restores a parsed row color and redraws the rows, which were painted with 0
                // while the panel was open.
                PayFriendActivity.setHighlightColor(PayFriendActivity.this, Color.parseColor(decryptString((byte) 0, (byte) 0, (byte) 0).intern()));
                if (PayFriendActivity.getPayeeAdapter(PayFriendActivity.this) != null) {
                    PayFriendActivity.getPayeeAdapter(PayFriendActivity.this).notifyDataSetChanged();
                }
                // Uses the bottomDown animation inherited from the base activity before hiding the
                // panel.
                PayFriendActivity.getAddPayeePanel(PayFriendActivity.this).startAnimation(PayFriendActivity.this.bottomDown);
                PayFriendActivity.getAddPayeePanel(PayFriendActivity.this).setVisibility(View.GONE);
                // Hides any soft keyboard left open by the panel fields; the add button's window
                // token identifies the window.
                PayFriendActivity.getInputMethodManager(PayFriendActivity.this).hideSoftInputFromWindow(PayFriendActivity.getAddNewPayeeButton(PayFriendActivity.this).getWindowToken(), 0);
                PayFriendActivity.getAddNewPayeeButton(PayFriendActivity.this).setVisibility(View.VISIBLE);
            }

            // Builds 7 - 2*b bytes starting from 3*b2 + 35; each next byte adds the table entry,
            // read from position 4 - 2*i onward, plus 7.
            private String decryptString(int i, byte b, byte b2) {
                byte[] bArr = encodedBytes;
                int value = (b2 * 3) + 35;
                int index = 4 - (i * 2);
                int length = 7 - (b * 2);
                byte[] bArr2 = new byte[length];
                int last = length - 1;
                int position = 0;
                while (true) {
                    bArr2[position] = (byte) value;
                    if (position == last) {
                        return new String(bArr2, 0);
                    }
                    position++;
                    byte next = bArr[index];
                    stateIndex = (stateStep + 29) % 128;
                    index++;
                    stateStep = (stateIndex + 97) % 128;
                    value = value + next + 7;
                }
            }
        });

        // With no payees, the list and search bar are hidden, and neither the adapter nor the
        // search filter is created.
        if (payees != null) {
            emptyListView.setVisibility(View.GONE);
            payeeList.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.VISIBLE);
            // The adapter constructor also sets filteredPayees to this same list.
            payeeAdapter = new PayeeAdapter(getApplicationContext(), payees);
            payeeList.setAdapter(payeeAdapter);
            // The search watcher is attached only here, because its callback calls getPayeeAdapter
            // without a null check.
            initSearchFilter();
        } else {
            // The empty-state view replaces the list; the add button below still works.
            emptyListView.setVisibility(View.VISIBLE);
            payeeList.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.GONE);
        }

        // Opens the panel: it disables the background controls, shows the overlay, clears the row
        // color to 0, slides the panel up with the inherited bottomUp animation and hides this
        // button.
        addNewPayeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayFriendActivity.disableActivityControls(PayFriendActivity.this);
                PayFriendActivity.getOverlay(PayFriendActivity.this).setVisibility(View.VISIBLE);
                PayFriendActivity.setHighlightColor(PayFriendActivity.this, 0);
                if (PayFriendActivity.getPayeeAdapter(PayFriendActivity.this) != null) {
                    PayFriendActivity.getPayeeAdapter(PayFriendActivity.this).notifyDataSetChanged();
                }
                PayFriendActivity.getAddPayeePanel(PayFriendActivity.this).startAnimation(PayFriendActivity.this.bottomUp);
                PayFriendActivity.getAddPayeePanel(PayFriendActivity.this).setVisibility(View.VISIBLE);
                PayFriendActivity.getAddNewPayeeButton(PayFriendActivity.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Linear scan of the full payees list for the first entry whose card number and name both
     * equal the arguments. Duplicates resolve to the lowest index, and -1 means no match. Requires
     * payees to be non-null.
     */
    public int findPayeeIndex(String payeeName, String payeeCardNumber) {
        for (int i = 0; i < payees.size(); i++) {
            if (payees.get(i).getPayeeCardNumber().equals(payeeCardNumber) && payees.get(i).getPayeeName().equals(payeeName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Initializes listener to the search text box
     */
    private void initSearchFilter() {
        // Only onTextChanged acts: each keystroke counts as user interaction, hides the clear icon
        // and runs the adapter's filter asynchronously.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onUserInteraction();
                PayFriendActivity.getSearchBar(PayFriendActivity.this).hideClearIcon();
                PayFriendActivity.getPayeeAdapter(PayFriendActivity.this).getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int i) {
                        // The callback gets the number of matching rows; zero shows the
                        // noItemFound view and any match hides it again.
                        if (i == 0) {
                            findViewById(R.id.noItemFound).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.noItemFound).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Overriding onActivityResult of the parent to intercept result from PayFriendConfirmPaymentActivity
     *
     * @param requestCode - Request code by which the result came
     * @param resultCode  - Result code by which the result came
     * @param data        - Result data, passed on to the parent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, used by both paths, is handled; RESULT_OK finishes this activity,
        // while cancel or any other result leaves the list open.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        // The parent receives every result, whatever the branch above did.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Function to apply theme over views of this activity
     */
    private void applyTheme() {
        // When a stored bitmap exists it replaces the back button image; otherwise the layout's
        // image stays.
        Bitmap logo = BitmapStore.loadBitmap(getApplicationContext());
        if (logo != null) {
            logo = BitmapStore.loadBitmap(getApplicationContext());
            BitmapDrawable logoDrawable = new BitmapDrawable(this.getResources(), logo);
            backButton.setImageDrawable(logoDrawable);
        }

        // Header, button and title colors come from fields inherited from the base activity.
        payFriendHeader.setBackgroundColor(backGroundColor);
        addNewPayeeButton.setTextColor(textColor);
        addNewPayeeButton.setBackgroundColor(actionButtonColor, buttonActiveColor);
        headerTitle.setTextColor(textColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Opens the mode 0 (private) shared preferences file named by decryptString and removes
        // one key, also built by decryptString, each time the activity is destroyed; apply writes
        // asynchronously.
        SharedPreferences settings = getApplicationContext().getSharedPreferences(decryptString((byte) encodedBytes[15], (byte) encodedBytes[15], (byte) (encodedBytes[15] | 0x40)), 0);
        settings.edit().remove(decryptString((byte) encodedBytes[11], (byte) encodedBytes[47], (byte) 80)).apply();
    }

    /**
     * Builds 26 - b bytes: the first is s + 35, and each next byte subtracts the table entry read
     * from position 56 - b2 onward and adds 4. The result is interned, so equal results share one
     * String instance.
     */
    private static String decryptString(byte b, byte b2, short s) {
        int index = 56 - b2;
        int value = s + 35;
        byte[] bArr = encodedBytes;
        int length = 26 - b;
        byte[] bArr2 = new byte[length];
        int position = -1;
        int last = length - 1;
        while (true) {
            position++;
            bArr2[position] = (byte) value;
            if (position == last) {
                return new String(bArr2, 0).intern();
            }
            byte next = bArr[index];
            index++;
            value = value - next + 4;
        }
    }

    /**
     * Kept as the row's tag so that recycled rows reuse the name and card views without another
     * lookup.
     */
    public class PayeeViewHolder {
        public TextView lastFourView;
        public View initialsContainer;
        public TextView nameView;

        public PayeeViewHolder() {
        }
    }

    /**
     * ListView adapter which will hold all the payee rows
     */
    public class PayeeAdapter extends BaseAdapter implements Filterable {
        /**
         * Byte table read by the adapter's own decryptString; some entries are also read directly
         * to form its arguments.
         */
        private final byte[] encodedData = new byte[]{(byte) 60, (byte) -108, (byte) 71, (byte) -125, (byte) -1, (byte) 3, (byte) -58, (byte) 63, (byte) -49, (byte) -4, (byte) 21, (byte) 12, (byte) -16, (byte) -63, (byte) 16, (byte) 2, (byte) 2, (byte) -12};
        private int offsetSeed = 35;
        private int cursor = 0;
        private int phase = 1;

        private Context context;
        /**
         * One filter instance is reused for every search.
         */
        private PayeeFilter filter = new PayeeFilter();

        /**
         * Stores the given list as filteredPayees, so before any search the adapter shows every
         * payee and shares the list object with payees.
         */
        public PayeeAdapter(Context context, List<Payee> payees) {
            this.context = context;
            PayFriendActivity.setFilteredPayees(PayFriendActivity.this, payees);
        }

        @Override
        public int getCount() {
            // Count follows filteredPayees, so it changes after each publishResults.
            return PayFriendActivity.getFilteredPayees(PayFriendActivity.this).size();
        }

        @Override
        public Object getItem(int i) {
            return PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position in the filtered list, not in the full payees list.
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PayeeViewHolder payeeViewHolder;
            TextView initialsView;
            // With no recycled row, a new row is inflated, its initials container gets the
            // background drawable and a new holder is stored as its tag; otherwise the holder
            // comes from the tag.
            if (view == null) {
                phase = (cursor + 5) % 128;
                payeeViewHolder = new PayeeViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.mvisa_sdk_payee_list_item, null, false);
                payeeViewHolder.initialsContainer = view.findViewById(R.id.initialsView);
                payeeViewHolder.initialsContainer.setBackground(PayFriendActivity.this.getResources().getDrawable(R.drawable.mvisa_sdk_payee_list_item_initials_background));
                initialsView = (TextView) payeeViewHolder.initialsContainer.findViewById(R.id.tvInitials);
                payeeViewHolder.nameView = (TextView) view.findViewById(R.id.payeeName);
                payeeViewHolder.lastFourView = (TextView) view.findViewById(R.id.payeeLastFour);
                view.setTag(payeeViewHolder);
                cursor = (phase + 67) % 128;
            } else {
                payeeViewHolder = (PayeeViewHolder) view.getTag();
                // The initials TextView is not kept in the holder, so it is looked up on every
                // reuse.
                initialsView = (TextView) payeeViewHolder.initialsContainer.findViewById(R.id.tvInitials);
                cursor = (phase + 13) % 128;
            }
            payeeViewHolder.nameView.setText(((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeName());
            // Initials come from the text just set on nameView; the else branch leaves the
            // initials label empty.
            if (payeeViewHolder.nameView != null && payeeViewHolder.nameView.getText() != null) {
                initialsView.setText(getInitials(payeeViewHolder.nameView.getText().toString()));
            } else {
                initialsView.setText("");
            }
            // The second line shows a prefix built by decryptString followed by the payee's full
            // card number as stored.
            payeeViewHolder.lastFourView.setText(decryptString((byte) (encodedData[4] + 1), (byte) (encodedData[9] * -1), (byte) ((encodedData[9] * -1) - 4)).intern()
                    + ((Payee) PayFriendActivity.getFilteredPayees(PayFriendActivity.this).get(i)).getPayeeCardNumber());
            // Every row takes the current highlightColor, which is why the panel listeners call
            // notifyDataSetChanged after changing it.
            view.setBackgroundColor(PayFriendActivity.getHighlightColor(PayFriendActivity.this));
            return view;
        }

        /**
         * Builds the upper-case initials from the first letters of the first two words of a name
         */
        private String getInitials(String name) {
            // A name matching the pattern built by decryptString gives empty initials.
            if (name != null && name.matches(decryptString((byte) (encodedData[4] * -1), (byte) ((encodedData[4] * -1) - 1), (byte) (encodedData[4] * -1)).intern())) {
                cursor = (phase + 51) % 128;
                return "";
            }
            // The trimmed name is split on a pattern built by decryptString; if the split gives
            // [mary, ann, lee], the result is MA.
            String[] words = name.trim().split(decryptString((byte) (encodedData[4] * -1), (byte) ((encodedData[4] * -1) | 0x1e), (byte) (encodedData[9] * -1)).intern());
            if (words[0] == null) {
                return null;
            }
            // An empty first word returns empty initials and avoids calling charAt(0) on an empty
            // string.
            if (words[0].equalsIgnoreCase("")) {
                return "";
            }
            cursor = (phase + 31) % 128;
            String initials = new StringBuilder().append(words[0].charAt(0)).append("").toString();
            // A single word yields one initial.
            if (words.length > 1) {
                cursor = (phase + 123) % 128;
                initials = initials + words[1].charAt(0);
            }
            return initials.toUpperCase();
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        /**
         * Builds 9 - 2*s2 bytes starting from 94 - 2*b; each next byte adds the table entry and
         * subtracts 2. Reads begin one past 9 - 6*s, because index is incremented before each
         * read.
         */
        private String decryptString(short s, byte b, short s2) {
            int value = 94 - (b * 2);
            int length = 9 - (s2 * 2);
            int index = 9 - (s * 6);
            byte[] bArr = encodedData;
            byte[] bArr2 = new byte[length];
            int position = 0;
            while (true) {
                bArr2[position] = (byte) value;
                position++;
                index++;
                if (position == length) {
                    return new String(bArr2, 0);
                }
                int next = bArr[index];
                phase = (cursor + 13) % 128;
                value = value + next - 2;
                cursor = (phase + 55) % 128;
            }
        }

        /**
         * As with android.widget.Filter, performFiltering runs on a worker thread and
         * publishResults on the UI thread.
         */
        public class PayeeFilter extends Filter {

            private PayeeFilter() {
            }

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring match against name or card number; an empty query
                // keeps every payee, because every string contains the empty string.
                String stringConstraint = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                List<Payee> allPayees = PayFriendActivity.getAllPayees(PayFriendActivity.this);
                // Always filters from the full payees list, so a shorter query can bring back rows
                // that a longer one removed.
                int count = allPayees.size();
                ArrayList<Payee> filteredList = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    Payee filterableString = allPayees.get(i);
                    if (filterableString.getPayeeName().toLowerCase().contains(stringConstraint) || filterableString.getPayeeCardNumber().toLowerCase().contains(stringConstraint)) {
                        filteredList.add(filterableString);
                    }
                }
                results.values = filteredList;
                results.count = filteredList.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces filteredPayees with the new list and redraws; payees is never changed,
                // so clearing the query restores all rows.
                PayFriendActivity.setFilteredPayees(PayFriendActivity.this, (ArrayList) results.values);
                notifyDataSetChanged();
            }
        }
    }
}
