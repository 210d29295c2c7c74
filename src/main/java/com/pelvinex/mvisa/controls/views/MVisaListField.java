/*
 * Displays a labelled input row for a payment form that runs in one of three modes: plain text,
 * card number or tip amount. Focusing the EditText, directly or by tapping the row, calls
 * collapse, which highlights the row, shows the percentage buttons in tip mode and turns the add
 * icon into a clear button. Losing focus calls deCollapse, which restores the idle look. One
 * shared defaultTextWatcher turns tip digits into a formatted currency amount, checks each edit
 * against the mandatory length and the limits of each mode, and switches the error state on or
 * off. Text and errors reach the caller through the FieldListener. setCurrencyCode and
 * setThemeColorAndCursorColor must run before the field gains focus or takes tip input, because
 * collapse and the watcher read numberFormat, currencyCode and themeColor.
 */
package com.pelvinex.mvisa.controls.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.helper.VViewUtils;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.models.CardFormatTextWatcher;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

public class MVisaListField extends LinearLayout {

    private Context mContext;
    private EditText editText;
    private View divider;
    private TextView primaryTextView;
    /**
     * Raw tip digits parsed from the text, in minor units before division by 10^currencyDigits.
     */
    private Double amount = 0.0;
    private InputMethodManager inputManager;
    private String primaryLabel;
    private String errorLabel;
    private FieldListener fieldListener;
    /**
     * Number of fraction digits used to scale and format tip amounts; set by setCurrencyCode.
     */
    private int currencyDigits;
    private String currencyCode;
    private boolean isError;
    private boolean isMandatoryField;
    /**
     * Last formatted tip amount, without the currency prefix; its length places the cursor.
     */
    private String formatted = "";
    private boolean isVisaNumber;
    /**
     * Exact text length a mandatory field requires; 0 means any non-blank text passes.
     */
    private int length;
    /**
     * Raised before a programmatic text change so the watcher's next onTextChanged returns early
     * once and lowers it again.
     */
    private boolean isTipCalculated;
    private CardFormatTextWatcher textWatcher;
    /**
     * Card-format watchers added by setVisaNumber, kept so removeTextChangedListener can detach
     * exactly these.
     */
    private ArrayList<TextWatcher> mListeners = null;
    private boolean isTips;
    private Button percent_five, percent_ten, percent_fifteen, percent_twenty;
    private TextWatcher defaultTextWatcher;
    private String themeColor;
    private ImageView imageView;
    private GradientDrawable gradientDrawable;
    private NumberFormat numberFormat;
    /**
     * Tip in major units, for example 12.34; zero or less means no tip has been entered.
     */
    public double tipValue = 0.0d;
    /**
     * Set by setText in tip mode so deCollapse keeps the text even when tipValue is 0.
     */
    private boolean rotateFlag = false;
    private int mScreenWidth;
    /**
     * Set by isMandatory so the first setError only records isError and does not yet show the
     * error UI.
     */
    private boolean firstTimeFocus = false;
    /**
     * Tracks whether defaultTextWatcher should be re-attached after setText swaps the text.
     */
    private boolean isTextWatcherPresent;
    /**
     * Most recent hint, restored when the user confirms an empty field with the Done action.
     */
    private String hint;

    public MVisaListField(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Reads primaryLabel and errorLabel from XML attributes; the TypedArray must be recycled
        // once they have been read.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MVisaListField, 0, 0);
        primaryLabel = array.getString(R.styleable.MVisaListField_primaryLabel);
        errorLabel = array.getString(R.styleable.MVisaListField_errorLabel);
        array.recycle();
        // Runs after the labels are read, because initialize copies primaryLabel into the label
        // view.
        initialize();
    }

    private void initialize() {

        // Inflating with this as root attaches the layout as children, so the returned view is
        // this field itself and its click listener covers the whole row.
        View view = inflate(mContext, R.layout.mvisa_sdk_list_field_component, this);
        // Gets the InputMethodManager through a service name built by decodeEncodedString; it is
        // used to show and hide the keyboard.
        inputManager = (InputMethodManager) mContext.getSystemService(decodeEncodedString((byte) encodedTable[24], (byte) 73, (byte) encodedTable[16]));

        primaryTextView = findViewById(R.id.primary_label);

        // Set Edit text property
        editText = findViewById(R.id.secondaryLabel);
        // setHint also stores the value, so the Done action can restore it later.
        setHint(mContext.getString(R.string.mvisa_sdk_optional));

        imageView = findViewById(R.id.add_icon);

        divider = findViewById(R.id.bottomDivider);

        primaryTextView.setText(primaryLabel);

        percent_five = findViewById(R.id.percent_5);
        percent_ten = findViewById(R.id.percent_10);
        percent_fifteen = findViewById(R.id.percent_15);
        percent_twenty = findViewById(R.id.percent_20);

        // A tap on the row toggles between editing and idle. If the field has focus, it drops
        // focus, hides the keyboard and goes idle; otherwise it focuses, shows the keyboard and
        // collapses. Taps do nothing while the EditText is disabled.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editText.isEnabled()) {
                    if (editText.hasFocus()) {
                        editText.clearFocus();
                        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        deCollapse();
                    } else {
                        editText.requestFocus();
                        inputManager.showSoftInput(editText, 0);
                        collapse();
                    }
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Lowering the flag before collapse lets collapse paint the error divider when an
                // error is already pending.
                if (firstTimeFocus == true) {
                    firstTimeFocus = false;
                }
                if (hasFocus) {
                    collapse();
                } else {
                    deCollapse();
                }
            }
        });

        // Only IME_ACTION_DONE is handled. Returning false still lets the system run its default
        // action handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editText.clearFocus();
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (editText.getText().toString().isEmpty()) {
                        setHint(hint);
                    }
                }
                return false;
            }
        });

        defaultTextWatcher = new TextWatcher() {
            private final byte[] patternBytes = {56, 102, 123, 0, 47, -2, -46, -23, 22};
            private int cycleBase = 32;
            private int cycleCounter = 0;
            private int cycleIndex = 1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reformatting happens only in tip mode, for non-blank text, and only when the
                // change was not made by setText or setNonEditableText; that skip flag is cleared
                // here, so it covers a single change.
                if (!(s.toString().trim().length() > 0) || (isTipCalculated || !isTips)) {
                    isTipCalculated = false;
                    return;
                }

                // The watcher is detached while it rewrites the text, otherwise its own setText
                // below would call onTextChanged again; it is re-attached after the cursor is
                // placed.
                editText.removeTextChangedListener(this);

                // Removes the characters matched by the pattern from decodePattern, then drops the
                // first three characters, which are taken to be the currency code. Text of three
                // characters or fewer is parsed whole.
                String amountH = s.toString().replaceAll(decodePattern((byte) patternBytes[3], (byte) patternBytes[3], (byte) patternBytes[3]).intern(), "");
                amountH = amountH.length() > 3 ? amountH.substring(3, amountH.length()) : amountH;

                try {
                    // Unparsable input, such as a lone separator, counts as an amount of 0.
                    amount = Double.parseDouble(amountH);
                } catch (NumberFormatException e) {
                    amount = 0.0;
                }

                // The scale turns minor units into major units. For example, with currencyDigits
                // 2, an amount of 1234 becomes tipValue 12.34 and is formatted with at least two
                // fraction digits.
                double currencyDiff = Math.pow(10, currencyDigits);

                if (currencyDiff != 0) {
                    tipValue = amount / currencyDiff;
                    formatted = numberFormat.format(amount / currencyDiff);
                } else {
                    tipValue = amount;
                    formatted = numberFormat.format(amount);
                    int step = cycleIndex + 53;
                    cycleCounter = step % 128;
                }

                if (fieldListener != null) {
                    // In tip mode the listener receives the formatted amount without the currency
                    // code; afterTextChanged skips its own report when isTips is set.
                    fieldListener.onTextEntered(formatted);
                }
                // Rebuilds the text as currencyCode, a one-character string from decodePattern,
                // and the formatted amount. The selection offset of 4 covers a three-letter code
                // plus that character, which puts the cursor at the end.
                editText.setText(currencyCode + decodePattern((byte) (patternBytes[3] + 1), (byte) patternBytes[3], (byte) (patternBytes[3] + 1)).intern() + formatted);
                editText.setSelection(formatted.length() + 4);
                editText.addTextChangedListener(this);
                int step = cycleCounter + 33;
                cycleIndex = step % 128;
                isTipCalculated = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean flag1, flag2;
                // Length check: with a required length, any other length fails; without one, only
                // blank text fails. For example, with length 16, "4111" fails. The check only
                // counts for mandatory fields.
                flag1 = length != 0 ? (s.toString().length() != length) : (s.toString().trim().isEmpty());
                if (isMandatoryField & flag1) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }

                // For card numbers, text longer than the required length is not treated as a
                // length error.
                if (isVisaNumber && (s.toString().length() > length)) {
                    flag1 = false;
                }

                // In tip mode, text longer than 17 characters after the locale's grouping
                // separators are removed is an error.
                if (isTips) {
                    rotateFlag = false;
                    DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                    char gcmSeparator = df.getDecimalFormatSymbols().getGroupingSeparator();
                    flag2 = s.toString().replace(String.valueOf(gcmSeparator), "").length() > 17;
                } else {
                    flag2 = false;
                }

                // In plain-text mode, more than 25 characters is an error.
                if (s.toString().length() > 25 && !isTips && !isVisaNumber) {
                    flag2 = true;
                }

                // Any non-empty card number whose first character is not '4' is also an error.
                if (flag2 || flag1 || (isVisaNumber && s.length() > 0 && s.charAt(0) != '4')) {
                    setError();
                } else {
                    // An error is cleared only when the text passes, and a card number must reach
                    // 16 characters first. Clearing restores the theme divider, the normal label
                    // and hides the warning icon.
                    if (isError && !(isVisaNumber && s.length() < 16)) {
                        VViewUtils.changeDividerView(Color.parseColor(themeColor), false, divider, mScreenWidth);
                        primaryTextView.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
                        primaryTextView.setText(primaryLabel);
                        findViewById(R.id.warning_icon).setVisibility(GONE);
                        isError = false;
                    }

                    // In plain-text mode the listener gets the raw text after every passing edit.
                    if (fieldListener != null && !isTips) {
                        fieldListener.onTextEntered(s.toString());
                    }
                }

            }

            // Builds a string from patternBytes: each following char is the previous one minus a table entry.
            private String decodePattern(int start, byte offset, short size) {
                // The arguments map linearly to the starting table index, the output length and
                // the first character. Callers must pick arguments that keep the index inside the
                // nine-entry patternBytes.
                int index = 4 - offset * 3;
                int length = 6 - size * 5;
                int value = 91 - start * 59;
                byte[] out = new byte[length];
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    if (pos == length - 1) {
                        return new String(out, 0);
                    }
                    pos++;
                    int delta = patternBytes[index];
                    index++;
                    value -= delta;
                    int step = cycleCounter + 13;
                    cycleIndex = step % 128;
                }
            }
        };

        editText.addTextChangedListener(defaultTextWatcher);
        isTextWatcherPresent = true;

        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private static final byte[] encodedTable = {90, -31, -36, 62, 7, -14, -46, -3, 47, 22, -23, 30,
            -11, 9, -2, 1, 0, -6, 6, 4, 1, 4, -2, -22, 13, -9, 14, -13, 6, -12, 5, -8, 0, 0, 0, 0, 0, 0, 0, 0
            , 0, -26};

    // Builds a string from encodedTable: each following char is the previous one plus a table entry plus one.
    private static String decodeEncodedString(int offset, byte seed, int sizeDelta) {
        // The first character is seed + 32 and the table is read from index 32 - offset. The
        // output length is 12 - sizeDelta, and the result is interned.
        int value = seed + 32;
        int index = 32 - offset;
        byte[] array = new byte[12 - sizeDelta];
        int last = array.length - 1;
        int pos = -1;

        while (true) {
            array[++pos] = (byte) value;
            if (pos == last) {
                break;
            }
            byte delta = encodedTable[index];
            int step = rotorOffset + 109;
            rotorIndex = step % 128;
            value = value + delta + 1;
            index++;
            step = rotorIndex + 109;
            rotorOffset = step % 128;
        }

        return new String(array, 0).intern();
    }

    // Step counters advanced alongside the string decoding
    private static int rotorBase = 98;
    private static int rotorOffset = 0;
    private static int rotorIndex = 1;

    /**
     * Gives the row its active look: white background, hidden hint, and the icon turned 45 degrees
     * so it acts as a clear button.
     */
    private void collapse() {
        findViewById(R.id.list_field_item).setBackgroundColor(getResources().getColor(android.R.color.white));
        setHintTextColor(getResources().getColor(android.R.color.transparent));
        rotateImage(45);
        // Clear button. It resets the text and tip, and tells the listener the value is now empty.
        imageView.setOnClickListener(new View.OnClickListener() {
            private final byte[] encodedBytes = {101, 8, -27, 62};
            private int stepOffset = 231;
            private int stepCounter = 0;
            private int stepIndex = 1;

            @Override
            public void onClick(View v) {

                // In tip mode the tip is reset. An unfocused field is emptied, and the watcher
                // skips blank text. A focused field keeps the currency prefix with the cursor
                // after it, and the watcher is detached meanwhile so the prefix is not parsed as
                // an amount.
                if (isTips) {
                    rotateFlag = false;
                    tipValue = 0;
                    if (!editText.hasFocus()) {
                        editText.setText("");
                    } else {
                        formatted = "";
                        editText.removeTextChangedListener(defaultTextWatcher);
                        editText.setText(currencyCode + decodeLabel((byte) 0, (byte) 0, (byte) 0).intern() + formatted);
                        editText.setSelection(4);
                        editText.addTextChangedListener(defaultTextWatcher);
                    }
                } else {
                    int stepA = stepIndex + 125;
                    stepCounter = stepA % 128;
                    int stepB = stepA % 2;
                    editText.setText("");
                }
                // The icon turns back only when the field is unfocused; a focused field stays
                // active and keeps the clear button.
                if (!editText.hasFocus()) {
                    rotateImage(0);
                }
                if (fieldListener != null) {
                    fieldListener.onTextEntered("");
                }
            }

            // Builds a string from encodedBytes: each following char is the previous one minus a table entry.
            private String decodeLabel(int start, short offset, short size) {
                // The output length is 1 - 4*offset, and each later character subtracts the next
                // encodedBytes entry starting at index 4 - 3*start.
                byte[] table = encodedBytes;
                int index = 4 - start * 3;
                int value = 32 - size * 2;
                int length = 1 - offset * 4;
                byte[] bytes = new byte[length];
                int pos = 0;
                if (table == null) {
                    int step = stepCounter + 83;
                    stepIndex = step % 128;
                    int parity = step % 2;
                    value = length - index;
                    index++;
                }
                while (true) {
                    int next = pos + 1;
                    bytes[pos] = (byte) value;
                    if (next == length) {
                        return new String(bytes, 0);
                    }
                    value -= table[index];
                    index++;
                    pos = next;
                }
            }

        });

        // Tip mode shows the percentage buttons and fills in the currency prefix, followed by the
        // formatted tipValue when a tip already exists. The watcher is detached during this fill
        // so it is not reformatted.
        if (isTips) {
            findViewById(R.id.percentage_layout).setVisibility(View.VISIBLE);

            editText.removeTextChangedListener(defaultTextWatcher);
            if (tipValue <= 0) {
                formatted = currencyCode + decodeEncodedString((byte) -encodedTable[41], (byte) encodedTable[16], (byte) (0 - encodedTable[12]));
                editText.setText(formatted);
                editText.setSelection(4);
            } else if (tipValue > 0) {
                formatted = numberFormat.format(tipValue);
                editText.setText(currencyCode + decodeEncodedString((byte) -encodedTable[41], (byte) encodedTable[16], (byte) (0 - encodedTable[12])) + numberFormat.format(tipValue));
                editText.setSelection(formatted.length() + 4);
                int step = rotorOffset + 123;
                rotorIndex = step % 128;
            }
            editText.addTextChangedListener(defaultTextWatcher);

            int step = rotorOffset + 69;
            rotorIndex = step % 128;
        }
        // Divider colour on focus: theme colour when there is no error, error colour once a
        // pending error exists and the first-focus deferral has ended.
        if (!isError) {
            firstTimeFocus = false;
            VViewUtils.changeDividerView(Color.parseColor(themeColor), false, divider, mScreenWidth);
            return;
        }

        if (!firstTimeFocus) {
            int step = rotorOffset + 3;
            rotorIndex = step % 128;
            VViewUtils.changeDividerView(getResources().getColor(R.color.mvisa_sdk_error_color), false, divider, mScreenWidth);
        } else {
            firstTimeFocus = false;
            VViewUtils.changeDividerView(Color.parseColor(themeColor), false, divider, mScreenWidth);

        }

    }

    /**
     * Gives the row its idle look: tinted background, divider from changeDividerView in white,
     * hidden percentage buttons and a visible hint.
     */
    private void deCollapse() {

        findViewById(R.id.list_field_item).setBackgroundColor(getResources().getColor(R.color.mvisa_sdk_light_ui_active));
        VViewUtils.changeDividerView(getResources().getColor(android.R.color.white), true, divider, mScreenWidth);
        findViewById(R.id.percentage_layout).setVisibility(GONE);
        setHintTextColor(getResources().getColor(R.color.mvisa_sdk_lastFour_color));

        // Drops a leftover bare currency prefix when no tip was entered and the text did not come
        // from setText.
        if (isTips && tipValue <= 0 && !rotateFlag) {
            editText.setText("");
        }

        // For an empty field, the icon turns back and a tap on it only focuses the field;
        // otherwise the clear listener set by collapse stays in place.
        if (editText.getText().toString().trim().isEmpty()) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.requestFocus();

                }
            });
            rotateImage(0);
        }
    }

    /**
     * Resets the text, focus, label, parsed amount and warning icon, then applies the idle look.
     */
    public void clear() {
        editText.setText(null);
        editText.clearFocus();
        primaryTextView.setTextColor(getResources().getColor(R.color.mvisa_sdk_text_color));
        primaryTextView.setText(primaryLabel);
        amount = 0d;
        findViewById(R.id.warning_icon).setVisibility(GONE);
        deCollapse();

    }

    /**
     * Replaces every existing input filter with a single length limit.
     */
    public void setMaxLength(int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filterArray);
    }

    /**
     * Card mode limits keys to the characters in a string from decodeEncodedString and adds a
     * CardFormatTextWatcher. Each watcher is recorded in mListeners, so calling this twice adds
     * two watchers.
     */
    public void setVisaNumber(boolean isVisaNumber) {
        this.isVisaNumber = isVisaNumber;
        if (isVisaNumber == true) {
            editText.setMaxEms(19);
            editText.setKeyListener(DigitsKeyListener.getInstance(decodeEncodedString((byte) encodedTable[16], (byte) (encodedTable[16] | 16), (byte) encodedTable[15])));
            textWatcher = new CardFormatTextWatcher(editText);
            editText.addTextChangedListener(textWatcher);
            if (mListeners == null) {
                mListeners = new ArrayList<TextWatcher>();
                int step = rotorOffset + 101;
                rotorIndex = step % 128;
            }

            mListeners.add(textWatcher);
        }
    }

    /**
     * The editor action listener reacts only to DONE, so GO does not clear focus there.
     */
    public void setImePayeeName() {
        editText.setImeOptions(EditorInfo.IME_ACTION_GO);
    }

    public boolean getError() {
        return isError;
    }

    /**
     * Only the EditText is disabled and the row is dimmed; the row click listener checks
     * editText.isEnabled to ignore taps.
     */
    @Override
    public void setEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        LinearLayout linearLayout = findViewById(R.id.list_field_item);
        if (!enabled) {
            linearLayout.setAlpha(0.4f);
        } else {
            linearLayout.setAlpha(1f);
        }
    }

    /**
     * Tip mode gives all four percentage buttons one shared bordered drawable, with its stroke
     * colour parsed from a string built by decodeEncodedString. It also limits input to numbers
     * with a 21-character cap.
     */
    public void setTipLayout(boolean isTips) {
        this.isTips = isTips;
        if (isTips) {
            percent_five = findViewById(R.id.percent_5);
            percent_ten = findViewById(R.id.percent_10);
            percent_fifteen = findViewById(R.id.percent_15);
            percent_twenty = findViewById(R.id.percent_20);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke((int) getResources().getDimension(R.dimen.
                            mvisa_sdk_button_border),
                    Color.parseColor(decodeEncodedString((byte) (encodedTable[9] - 1),
                            (byte) -(encodedTable[7]),
                            (byte) encodedTable[30])));


            percent_five.setBackground(gradientDrawable);
            percent_ten.setBackground(gradientDrawable);
            percent_fifteen.setBackground(gradientDrawable);
            percent_twenty.setBackground(gradientDrawable);


            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});

        }
    }

    /**
     * A non-null value locks the field for good: no focus handling, no key input and no icon. In
     * tip mode the skip flag stops the watcher from reformatting the value.
     */
    public void setNonEditableText(String amount) {
        if (isTips) {
            isTipCalculated = true;
        }
        if (amount != null) {
            editText.setOnFocusChangeListener(null);
            editText.setEnabled(false);
            editText.setKeyListener(null);
            imageView.setVisibility(GONE);
        }
        editText.setText(amount);
    }

    /**
     * The watcher is detached so the programmatic text is not reformatted or validated as user
     * input.
     */
    public void setText(String text) {
        if (isTextWatcherPresent) {
            int step = rotorIndex + 23;
            rotorOffset = step % 128;
            editText.removeTextChangedListener(defaultTextWatcher);
        }

        if (isTips == true) {
            int step = rotorOffset + 99;
            rotorIndex = step % 128;
            rotateFlag = true;

            double intermediate;

            try {
                // Drops the first three characters and the characters matched by the pattern, then
                // scales the rest. For example, a remainder of "1234" with currencyDigits 2 gives
                // tipValue 12.34.
                intermediate = Double.parseDouble(text.substring(3, text.length()).replaceAll(
                        decodeEncodedString((byte) -encodedTable[41], (byte) (-encodedTable[41] | 33), (byte) encodedTable[18]), ""));
                double divisor = Math.pow(10, currencyDigits);
                tipValue = intermediate / divisor;
                step = rotorIndex + 63;
                rotorOffset = step % 128;
            } catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException nfe) {
                // Short, null or non-numeric text leaves no tip.
                tipValue = 0;
            }

            // The flag stays set while the watcher is detached, so the watcher's next
            // onTextChanged call returns early once and clears it.
            isTipCalculated = true;

            editText.setText(text);
            editText.setSelection(editText.getText().length());

            if (isTextWatcherPresent) {
                step = rotorIndex + 3;
                rotorOffset = step % 128;
                editText.addTextChangedListener(defaultTextWatcher);
            }


        } else {
            editText.setText(text);
            if (isTextWatcherPresent) {
                editText.addTextChangedListener(defaultTextWatcher);
            }
        }
    }

    /**
     * While the first-focus deferral is active, the error is only recorded; collapse shows it
     * later.
     */
    public void setError() {
        if (!firstTimeFocus) {
            setErrorUI();
        } else {
            isError = true;
        }
    }

    /**
     * Shows the error state: error divider, warning icon and errorLabel in the error colour. The
     * listener is notified through onError.
     */
    public void setErrorUI() {
        isError = true;
        VViewUtils.changeDividerView(getResources().getColor(R.color.mvisa_sdk_error_color),
                false, divider, mScreenWidth);

        findViewById(R.id.warning_icon).setVisibility(VISIBLE);
        primaryTextView.setText(errorLabel);
        if (fieldListener != null) {
            fieldListener.onError(errorLabel);
        }
        primaryTextView.setTextColor(getResources().getColor(R.color.mvisa_sdk_error_color));
    }

    public void setFieldListener(FieldListener listener) {
        this.fieldListener = listener;
    }

    /**
     * Currency.getInstance rejects unknown ISO codes with an exception. The default fraction
     * digits are then replaced by 2 or 3 for codes that match strings built by
     * decodeEncodedString.
     */
    public void setCurrencyCode(String code) {
        this.currencyCode = code;
        this.numberFormat = NumberFormat.getInstance();

        Currency currency = Currency.getInstance(code);
        this.currencyDigits = currency.getDefaultFractionDigits();
        this.numberFormat.setCurrency(currency);

        if (decodeEncodedString((byte) (encodedTable[26] + 1), (byte) (encodedTable[8] + 1), (byte) encodedTable[13]).
                equals(code)) {
            this.currencyDigits = 2;
        } else {
            int step = rotorOffset + 81;
            rotorIndex = step % 128;
            if (decodeEncodedString((byte) -encodedTable[14], (byte) 52, (byte) encodedTable[13]).equals(code)) {
                this.currencyDigits = 2;
            } else if (decodeEncodedString((byte) 28, (byte) 41, (byte) encodedTable[13]).equals(code)) {
                step = rotorOffset + 63;
                rotorIndex = step % 128;
                this.currencyDigits = 3;
                if (step % 2 != 0) {
                    step = rotorIndex + 111;
                    rotorOffset = step % 128;
                }
            }
        }

        // The minimum fraction digits keep trailing zeros, so with 2 digits an amount of 1200
        // shows as 12.00.
        this.numberFormat.setMinimumFractionDigits(this.currencyDigits);
    }

    /**
     * Marks the field as required and records an error that stays hidden until the first focus.
     * The hint becomes the required hint, and a length of 0 accepts any non-blank text.
     */
    public void isMandatory(int length) {
        isMandatoryField = true;
        isError = true;
        firstTimeFocus = true;
        setError();
        setHint(mContext.getString(R.string.mvisa_sdk_required));
        this.length = length;
    }

    /**
     * Each rotation starts from 0 and fillAfter holds the end angle, so rotateImage(0) returns the
     * icon to its rest position.
     */
    private void rotateImage(int angle) {
        RotateAnimation rotate = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        imageView.startAnimation(rotate);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setPrimaryLabel(String primaryLabel) {
        this.primaryLabel = primaryLabel;
        primaryTextView.setText(primaryLabel);
    }

    public void setErrorLabel(String errorLabel) {
        this.errorLabel = errorLabel;
    }

    /**
     * Watchers added here are not tracked in mListeners, so removeTextChangedListener leaves them
     * attached.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Detaches only the card-format watchers added by setVisaNumber, then drops the list.
     */
    public void removeTextChangedListener() {
        if (mListeners != null) {
            for (TextWatcher watcher :
                    mListeners) {
                editText.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }

    /**
     * After this call, setText no longer re-attaches the default watcher.
     */
    public void removeDefaultTextWatcher() {
        isTextWatcherPresent = false;
        editText.removeTextChangedListener(defaultTextWatcher);
    }

    public void removeAddIcon() {
        imageView.setVisibility(GONE);
    }


    /**
     * The stored hint is what the Done action restores when the field is left empty.
     */
    public void setHint(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public String getPrimaryLabel() {
        return primaryLabel;
    }


    /**
     * The cursor colour is parsed immediately. themeColor is parsed later by Color.parseColor in
     * collapse and the watcher, so it must be a colour string that method accepts, such as
     * "#RRGGBB".
     */
    public void setThemeColorAndCursorColor(String themeColor, String cursorColor) {
        this.themeColor = themeColor;
        MVisaUtil.setCursorColor(editText, Color.parseColor(cursorColor));
        MVisaUtil.changeSelectHandle(editText, Color.parseColor(cursorColor));

    }
}
