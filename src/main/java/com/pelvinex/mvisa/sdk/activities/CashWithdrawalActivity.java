/*
 * Runs a cash-withdrawal screen that takes an agent identifier from a live camera QR scan, a QR
 * image picked from the gallery, an NFC tag, or a number typed by hand. Camera frames go through
 * previewCallback to the QR decoder and then to handleLookupResult, which either reports an error
 * or opens the confirm-payment activity with the parsed record and the incoming request. NFC
 * intents and typed numbers reach the same confirm activity by their own paths. The static fields
 * lookupResult, pendingLookupResult and cameraPaused are shared between the preview callback, the
 * lifecycle methods and the click handlers. Extras keys, preference names, system service names
 * and similar literals are rebuilt at runtime from packed byte tables by the private decode
 * helpers, so the static initializer must fill those tables before any of them run.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pelvinex.mvisa.CardNumberValidator;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VPrimaryButton;
import com.pelvinex.mvisa.controls.models.CardFormatTextWatcher;
import com.pelvinex.mvisa.controls.views.VQrCapture;
import com.pelvinex.mvisa.controls.views.VQrCaptureView;
import com.pelvinex.mvisa.decoder.QrDecoder;
import com.pelvinex.mvisa.nfc.NdefReader;
import com.pelvinex.mvisa.nfc.NfcForegroundHelper;
import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentRequest;
import com.pelvinex.mvisa.util.MVisaUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lifecycle order matters here: onResume creates nfcSession and loads the camera, and onPause and
 * onNewIntent both use nfcSession, so they depend on onResume having run first. Request code 1 is
 * the gallery chooser, 2 is the confirm-payment screen and 3 is the QR-select screen, and
 * onActivityResult branches on these values.
 */
public class CashWithdrawalActivity extends BasePayAgentActivity{

    // Packed string table read by decodeString
    private static byte[] encodedStrings;
    /**
     * Fixed at 47 by initStringData and mixed into several decodeString arguments, so changing it
     * shifts every string that uses it.
     */
    private static int stringSeed;

    static {
        // Runs when the class loads, so the table exists before onCreate or any other method calls
        // decodeString.
        initStringData();
    }

    private static final String logTag = CashWithdrawalActivity.class.getSimpleName();
    private QrDecoder qrDecoder;
    private VQrCaptureView cameraView;
    /**
     * Static, so the latest decode result outlives a single instance; onCreate resets it to a
     * fresh empty ParseResult.
     */
    private static ParseResult lookupResult = null;
    /**
     * Holds the result from the previous frame so handleLookupResult can skip a frame whose result
     * is the very same object.
     */
    private static ParseResult pendingLookupResult = null;
    /**
     * Public and static; when true, previewCallback ignores frames. It is set whenever the camera
     * is released and cleared after loadCamera.
     */
    public static boolean cameraPaused = false;
    /**
     * Starts true, becomes false when onCreate requests the permission, and is set from the grant
     * result in onRequestPermissionsResult.
     */
    private static boolean cameraPermissionGranted = true;
    private static final int REQUEST_CAMERA_PERMISSION_RESULT = 400;
    private Camera camera;
    private ImageButton  flashButton, backButton;
    private TextView instructionText, enterIdLabel, headerTitle, enterIdInstruction, nfcInstruction, permissionInstruction;
    private boolean flashOn;
    private View rootView;
    private ImageView nfcIcon, enterIdIcon , invalidEnterIdIcon, enterIdCross;
    private RelativeLayout enterIdScreen,  bottomBar, frameContainer;
    private EditText enterIdText;
    private boolean enterIdMode;
    private NfcForegroundHelper nfcSession;
    private View borderLine;
    private VPrimaryButton nextButton;
    /**
     * Keeps its last value when validateCardNumber sees empty text, so an empty field still counts
     * as valid if the previous check passed.
     */
    private boolean cardNumberValid = true;
    private ViewGroup enterIdContainer;
    private Camera.Parameters cameraParameters;
    /**
     * Turned off while the QR error dialog is showing so frames are not decoded under it, and
     * turned back on when the dialog is dismissed or cancelled.
     */
    private boolean previewEnabled = true;
    private NdefReader nfcTagReader;
    private Bitmap  pickedBitmap= null;
    private Uri selectedImageUri;
    private ImageButton  galleryButton;
    private ArrayList<Bitmap>  pendingBitmaps;
    private InputMethodManager inputMethodManager;
    private int screenWidth;
    /**
     * Taken from the launching intent and passed unchanged to every confirm-payment launch.
     */
    private PayAgentRequest payAgentRequest;
    private SharedPreferences preferences;
    /**
     * Read from preferences with a default of true; it gates all NFC handling in onNewIntent,
     * onPause and onResume.
     */
    private boolean isFirstTime;
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] cameraBytes, Camera camera) {
            // Drops frames while the error dialog is up or the camera is paused, so no second
            // result is processed during either state.
            if (!previewEnabled || cameraPaused) {
                return;
            }
            if(camera != null) {
                // The frame is decoded at the current preview size, so the width and height must
                // come from the same camera that produced the bytes.
                Camera.Parameters parameters = camera.getParameters();

                // Saves the previous result before it is overwritten; handleLookupResult compares
                // the two by reference.
                pendingLookupResult = lookupResult;
                lookupResult = qrDecoder.decodeBytes(
                        cameraBytes, parameters.getPreviewSize().width,
                        parameters.getPreviewSize().height, true);
                handleLookupResult(lookupResult);
            }
        }
    };

    /**
     * Byte-delta table read only by decodeFlashFeatureString; each entry adjusts the previous
     * output byte.
     */
    private static final byte[] FLASH_FEATURE_DATA = {115, -67, -84, 99, 12, -11, 13, -4, -7, -6, -55, 57, -8, 16, -15,
            18, -23, 16, -14, -56, 52, -3, 11, -9, 12, -18, -52, 55, 5, -12, 17, -12};

    /**
     * Delta table read only by decodeFocusModeString.
     */
    private static final byte[] FOCUS_MODE_DATA = {18, 84, 36, -83, 13, 0, 7, -10, 6, 8, -5, 7, -1, -69, 68, -6, -5,
            18, 2, -2, -12};

    /**
     * Delta table read only by decodeGalleryString for the gallery-button click intent.
     */
    private static final byte[] GALLERY_CLICK_DATA = {60, -108, 71, -125, -9, 7, -11, -3, 49, 0, -18, 5, -19, -2, 1, 0,
            49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -30, -3, -20, -16, 23, -17, -4, -11, 10,
            -14, -11};

    /**
     * Delta table read only by decodeGalleryTouchString for the gallery-button touch intent.
     */
    private static final byte[] GALLERY_TOUCH_DATA = {18, -101, -20, -122, 9, -7, 11, 3, -49, 0, 18, -5, 19, 2, -1, 0,
            -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59, 30, 3, 20, 16, -23, 17, 4, 11, -10, 14, 11};

    /**
     * Delta table read only by decodeHintString for the hint shown while the ID field has focus.
     */
    private static final byte[] HINT_DATA = {119, -15, -18, -55, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvisa_sdk_activity_pay_agent);
        // The service name passed to getSystemService is rebuilt from the packed table; the cast
        // expects the input-method service.
        inputMethodManager = (InputMethodManager) getSystemService(
                decodeString(encodedStrings[140], encodedStrings[3], (short) (encodedStrings[3] | 0xc5)));

        Intent intent = getIntent();
        // Uses the same decoded key that the confirm-payment launches use when they put this
        // request back into their intent.
        payAgentRequest = intent.getParcelableExtra(
                decodeString(encodedStrings[23], encodedStrings[34], (short) (encodedStrings[34] | 0x102)));
        pendingBitmaps  = getIntent().getParcelableArrayListExtra(
                decodeString(encodedStrings[140], encodedStrings[296], (short) 294));
        // Opens a private preferences file whose name is decoded from the table;
        // handleLookupResult later opens the same file by the same decoded name.
        preferences = getApplicationContext().getSharedPreferences(
                decodeString(encodedStrings[41], encodedStrings[166], (short) (stringSeed | 0x100)), Context.MODE_PRIVATE);
        rootView = findViewById(R.id.cash_withdrawal_activity);
        cameraView = (VQrCapture) rootView.findViewById(R.id.camera_view_new);
        flashButton = rootView.findViewById(R.id.flash_button);
        nfcInstruction = rootView.findViewById(R.id.nfc_instruction);
        enterIdInstruction = rootView.findViewById(R.id.enterid_instruction);
        instructionText = rootView.findViewById(R.id.instruction);
        headerTitle  = rootView.findViewById(R.id.headerTitle);
        enterIdScreen  = rootView.findViewById(R.id.enter_id_screen);
        nfcIcon =rootView.findViewById(R.id.nfc_icon);
        frameContainer = rootView.findViewById(R.id.frame_container);
        enterIdCross = findViewById(R.id.enterIdCross);
        permissionInstruction = rootView.findViewById(R.id.permission_instruction);
        enterIdText = findViewById(R.id.enterid_text);
        nextButton = findViewById(R.id.btNextEnterId);
        enterIdIcon = findViewById(R.id.enterid_icon);
        enterIdContainer = findViewById(R.id.enter_id_screen);
        borderLine = this.findViewById(R.id.border_line);
        enterIdLabel = this.findViewById(R.id.enterid_label);
        invalidEnterIdIcon = this.findViewById(R.id.invalid_enterid_icon);
        bottomBar= rootView.findViewById(R.id.bottom_bar);
        backButton= rootView.findViewById(R.id.scanToPayBack);
        galleryButton= rootView.findViewById(R.id.gallery_button);
        // A fresh result is stored in both static fields so that the first frame's comparison in
        // handleLookupResult starts from a known object.
        lookupResult = new ParseResult();
        pendingLookupResult = lookupResult;
        qrDecoder = new QrDecoder(this);
        // Must run after every findViewById above, because the listeners refer to these views.
        setupListeners();
        isFirstTime = preferences.getBoolean(decodeString(encodedStrings[140], encodedStrings[5], (short) 168),true);

        // Runtime permission checks only exist from API 23, so older devices skip straight to
        // theming.
        if(Build.VERSION.SDK_INT < 23){
            applyTheme();
            return;
        }

        // check runtime permission for device API 23 and above
        int permissionCheck = this.checkSelfPermission(
                decodeString(encodedStrings[321], encodedStrings[112], (short) (encodedStrings[112] | 0xa0)));
        // This local int shadows the static field of the same name; only the assignment below
        // updates the static field.
        int cameraPermissionGranted = permissionCheck == PackageManager.PERMISSION_GRANTED ? 1 : 0;

        if (cameraPermissionGranted == 0) {
            // The answer arrives asynchronously in onRequestPermissionsResult under
            // REQUEST_CAMERA_PERMISSION_RESULT.
            this.requestPermissions(new String[]{
                    decodeString(encodedStrings[321], encodedStrings[112], (short) (encodedStrings[112] | 0xa0))}, REQUEST_CAMERA_PERMISSION_RESULT);
            CashWithdrawalActivity.cameraPermissionGranted = false;
        }
        applyTheme();
    }

    private void applyTheme() {
        // Uses the cached bitmap, when one exists, as the back-button image; otherwise the
        // layout's own image stays.
        if(BitmapStore.loadBitmap(getApplicationContext()) != null ) {
            Bitmap bitmap =   BitmapStore.loadBitmap(getApplicationContext());
            BitmapDrawable imageButtonDraw =  new BitmapDrawable(this.getResources(), bitmap);
            backButton.setImageDrawable(imageButtonDraw);

        }
        // Stored for the changeDividerView calls, which receive it as the divider width context.
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        enterIdText.setHintTextColor(Color.parseColor(
                decodeString(encodedStrings[135], encodedStrings[29], (short) 368)));

        // The colors come from fields this class inherits rather than declares.
        rootView.setBackgroundColor(backGroundColor);
        nextButton.setBackgroundColor(actionButtonColor,buttonActiveColor);
        nextButton.setTextColor(buttonFontColor);
        instructionText.setTextColor(textColor);
        headerTitle.setTextColor(textColor);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION_RESULT) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // as a denial.
            cameraPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (cameraPermissionGranted) {
                frameContainer.setBackgroundColor(Color.TRANSPARENT);
                permissionInstruction.setVisibility(View.INVISIBLE);
            } else {
                // On denial the camera frame is blacked out and the permission instruction is
                // shown in its place.
                frameContainer.setBackgroundColor(Color.BLACK);
                permissionInstruction.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // NFC is ignored unless the first-time preference is still true and the device reports NFC
        // support.
        if(!isFirstTime){
            return;
        }
        if (!nfcSession.getNfcSupported()) {
            return;
        }

        // Process intent:
        String action = intent.getAction();
        // Compares the intent action with a decoded constant; this branch also requires the MIME
        // type to match the one registered with NfcForegroundHelper in onResume.
        if (decodeString(encodedStrings[321], encodedStrings[243], (short) 221).equals(action)) {
            String type = intent.getType();
            if (decodeString((byte) 81, encodedStrings[296], (short) (encodedStrings[296] | 0x115)).equals(type)) {
                final Tag theTag = intent.getParcelableExtra(
                        decodeString(encodedStrings[321], encodedStrings[9], (short) encodedStrings[54]));
                nfcTagReader = new NdefReader(theTag);
                lookupResult = nfcTagReader.readNdefText();
            } else {
                Log.d(logTag, decodeString((byte) (stringSeed + 5), encodedStrings[0], (short) encodedStrings[36]) + type);
            }
        } else if (decodeString(encodedStrings[321], encodedStrings[243], (short) 86).equals(action)) {
            final Tag theTag = intent.getParcelableExtra(
                    decodeString(encodedStrings[321], encodedStrings[9], (short) encodedStrings[54]));

            String[] techList = theTag.getTechList();
            String searchedTech = Ndef.class.getName();
            int TechList_Count = techList.length;
            for (int i = 0; i < TechList_Count; i++) {
                if (searchedTech.equals(techList[i])) {
                    nfcTagReader = new NdefReader(theTag);
                    lookupResult = nfcTagReader.readNdefText();
                    break;
                }
            }
        }

        // Success path: no ids and a header that is not enabled means a usable record, so the
        // camera is released and the header is sent to confirm payment under request code 2.
        if (lookupResult != null && lookupResult.getIds().isEmpty()
                && lookupResult.getHeader() != null && !lookupResult.getHeader().isEnabled()) {
            cameraPaused = true;
            cameraView.releaseCamera();
            Intent confirmPaymentIntent = new Intent(this, PayAgentConfirmPaymentActivity.class);
            confirmPaymentIntent.putExtra(
                    decodeString((byte) (encodedStrings[85] + 1), encodedStrings[15], (short) 157),
                    lookupResult.getHeader());
            confirmPaymentIntent.putExtra(
                    decodeString(encodedStrings[23], encodedStrings[34], (short) (encodedStrings[34] | 0x102)),
                    payAgentRequest);

            startActivityForResult(confirmPaymentIntent, 2);
            return;
        }

        // After the success case, a null result or a result with neither ids nor an enabled header
        // is silently ignored.
        if (lookupResult == null) {
            return;
        }
        if (lookupResult.getIds() == null || lookupResult.getIds().isEmpty()) {
            if (lookupResult.getHeader() == null || !lookupResult.getHeader().isEnabled()) {
                return;
            }
        }
        // Depending on a stored flag, the error shows either as a dialog that lists the ids or as
        // a global status message.
        if (preferences.getBoolean(decodeString(encodedStrings[140], encodedStrings[243], (short) 328), false)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.mvisa_sdk_nfc_error_text) + lookupResult.getIds().toString())
                    .setPositiveButton(decodeString((byte) (stringSeed - 3), encodedStrings[135],
                            (short) (encodedStrings[135] | 0xb6)), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
        }
    }

    /**
     * Clears the error state; only when showkeyPad is true does it also restore the divider to the
     * default color. The keyboard is hidden in every case.
     */
    private void showValidAgentId(boolean showkeyPad){
        invalidEnterIdIcon.setVisibility(View.INVISIBLE);
        enterIdLabel.setText(R.string.mvisa_sdk_valid_agentid_text);
        enterIdLabel.setTextColor(getResources().getColor(R.color.mvisa_sdk_merchant_id_label_color));
        if (showkeyPad == true) {
            MVisaUtil.changeDividerView(getResources().getColor(R.color.mvisa_sdk_default_font_color), true, borderLine, screenWidth);
        }
        inputMethodManager.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);
    }

    /**
     * Shows the error icon, the red divider and the warning label, then hides the keyboard so the
     * message stays visible.
     */
    private void showInvalidAgentId(){
        invalidEnterIdIcon.setVisibility(View.VISIBLE);
        MVisaUtil.changeDividerView(getResources().getColor(R.color.mvisa_sdk_error_color), false, borderLine,screenWidth);
        enterIdLabel.setText(R.string.mvisa_sdk_invalid_agent_id_text);
        enterIdLabel.setTextColor(getResources().getColor(R.color.mvisa_sdk_warning_color));
        inputMethodManager.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);
    }

    private void navigateToConfirmPayment(){
        // The typed text goes into the record as its header code without further parsing; the
        // confirm screen receives it under the same extra key used for scanned results.
        TransactionRecord transactionRecord = new TransactionRecord();
        transactionRecord.setHeaderCode(enterIdText.getText().toString());

        Intent intent = new Intent(this, PayAgentConfirmPaymentActivity.class);
        intent.putExtra(decodeString((byte) (encodedStrings[85] + 1), encodedStrings[15], (short) 157), transactionRecord);
        intent.putExtra(decodeString(encodedStrings[23], encodedStrings[34], (short) (encodedStrings[34] | 0x102)),
                payAgentRequest);

        // Request code 2: a RESULT_OK reply finishes this activity in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onPause() {
        // The pause flag is set before the camera is released so any frame already queued is
        // ignored.
        cameraPaused = true;
        cameraView.releaseCamera();
        // Stops foreground dispatch only under the same first-time and support checks used when
        // NFC is handled, so the calls stay paired.
        if (isFirstTime) {
            if (nfcSession.getNfcSupported()) {
                nfcSession.stopForegroundDispatch(CashWithdrawalActivity.this);
            }
        }
        super.onPause();
    }

    private void validateCardNumber(){
        // Empty or null text leaves cardNumberValid unchanged.
        if (enterIdText.getText() != null && enterIdText.getText().length()>0) {
            // Numbers starting with 5 or 6 are accepted without the validator; any other first
            // digit goes through CardNumberValidator.validate.
            if(enterIdText.getText().toString().charAt(0) == '5' || enterIdText.getText().toString().charAt(0) == '6'){
                cardNumberValid = true;
                return;
            }
            CardNumberValidator validator = new CardNumberValidator();
            cardNumberValid = validator.validate(enterIdText.getText().toString());
        }
    }

    private void setupListeners() {
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing on devices that lack the decoded system feature, so
                // flash state never changes there.
                if (!getApplicationContext().getPackageManager().hasSystemFeature(
                        decodeFlashFeatureString((byte) 0, (byte) -1, (byte) 0).intern())) {
                    return;
                }

                if (flashOn) {
                    turnFlashOff();
                }else {
                    turnFlashOn();
                }


            }
        });

        enterIdInstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering manual mode releases the camera so onResume will not reopen it while
                // enterIdMode is true.
                enterIdMode = true;
                cameraPaused = true;
                cameraView.releaseCamera();
                frameContainer.setBackgroundColor(Color.BLACK);
                // bottomUp and bottomDown are animations this class inherits rather than declares.
                enterIdContainer.startAnimation(bottomUp);
                enterIdContainer.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            }
        });

        enterIdCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterIdMode = false;
                enterIdContainer.startAnimation(bottomDown);
                enterIdContainer.setVisibility(View.INVISIBLE);
                frameContainer.setBackgroundColor(Color.TRANSPARENT);
                // Closing manual entry reopens the camera with the same preview callback and
                // resets the focus mode, mirroring what onResume does.
                camera = cameraView.loadCamera(previewCallback);
                cameraPaused = false;
                bottomBar.setVisibility(View.VISIBLE);
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusMode(decodeFocusModeString(FOCUS_MODE_DATA[5], FOCUS_MODE_DATA[12],
                            FOCUS_MODE_DATA[5]).intern());
                    camera.setParameters(parameters);
                }
                // Clears the field and resets the hint, then showValidAgentId(true) removes any
                // leftover error styling.
                enterIdText.setText("");
                enterIdText.setHint(R.string.mvisa_sdk_merchant_id_hint);
                showValidAgentId(true);
            }
        });

        // Two watchers run on every edit: one formats the card text and the other updates the
        // network logo and the next-button state.
        enterIdText.addTextChangedListener(new CardFormatTextWatcher(enterIdText));
        enterIdText.addTextChangedListener(new NetworkLogoWatcher());

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first fires the focus listener's validation before this handler
                // validates again.
                enterIdText.clearFocus();
                validateCardNumber();
                if (!cardNumberValid) {
                    showInvalidAgentId();
                }
                else {
                    showValidAgentId(false);
                    navigateToConfirmPayment();
                }
            }


        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a system chooser under request code 1; the chosen image URI is handled in
                // onActivityResult.
                Intent browseIntent = new Intent();
                browseIntent.setType(decodeGalleryString(GALLERY_CLICK_DATA[14], GALLERY_CLICK_DATA[14],
                        GALLERY_CLICK_DATA[14]).intern());
                browseIntent.setAction(decodeGalleryString(GALLERY_CLICK_DATA[9], GALLERY_CLICK_DATA[9],
                        GALLERY_CLICK_DATA[9]).intern());
                startActivityForResult(Intent.createChooser(browseIntent, getString(R.string.mvisa_sdk_chooser_title)), 1);
            }
        });
        galleryButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION_DOWN and ACTION_CANCEL both open the chooser; returning true consumes
                // every touch event.
                switch ( motionEvent.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_CANCEL: {
                        Intent browseIntent = new Intent();
                        browseIntent.setType(decodeGalleryTouchString(GALLERY_TOUCH_DATA[9],
                                (byte) -GALLERY_TOUCH_DATA[14], (byte) -GALLERY_TOUCH_DATA[14]).intern());
                        browseIntent.setAction(decodeGalleryTouchString((byte) -GALLERY_TOUCH_DATA[14],
                                GALLERY_TOUCH_DATA[9], GALLERY_TOUCH_DATA[9]).intern());
                        startActivityForResult(Intent.createChooser(browseIntent, getString(R.string.mvisa_sdk_chooser_title)), 1);
                    }
                    break;
                }
                return true;
            }
        });

        enterIdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action runs the same path as tapping Next.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    nextButton.performClick();
                    return true;
                }
                return false;
            }
        });

        enterIdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused view is captured up front so showSoftInput below targets it.
                View view = CashWithdrawalActivity.this.getCurrentFocus();
                if(!hasFocus){
                    //lost focus
                    validateCardNumber();
                    if(cardNumberValid) {
                        enterIdText.setHint(R.string.mvisa_sdk_merchant_id_hint);
                        showValidAgentId(true);
                    }else{
                        showInvalidAgentId();
                    }

                }else{
                    //acquired focus
                    MVisaUtil.changeDividerView(CashWithdrawalActivity.this.getResources().getColor(R.color.mvisa_sdk_default_action_button_color), false, borderLine,screenWidth);
                    // While the field has focus it shows the hint from decodeHintString; losing
                    // focus with valid text restores the resource hint.
                    enterIdText.setHint(decodeHintString(HINT_DATA[4], HINT_DATA[4], HINT_DATA[4]).intern());
                    inputMethodManager.showSoftInput(view, 0);
                }
            }
        });

    }

    /**
     * Does nothing when the flash is already on or no camera is loaded; otherwise it writes the
     * decoded flash mode and restyles the button.
     */
    private void turnFlashOn(){
        if(flashOn)
            return;
        if (camera == null) {
            return;
        }

        // Fetches fresh parameters from the current camera so other settings are preserved when
        // they are written back.
        cameraParameters = camera.getParameters();
        cameraParameters.setFlashMode(decodeString((byte) 81, encodedStrings[137], (short) 164));
        camera.setParameters(cameraParameters);
        flashOn = true;

        // changing button/switch image
        flashButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.mvisa_sdk_flash_on_black));
        flashButton.setBackground(getResources().getDrawable(R.drawable.mvisa_sdk_circular_drawable_white));
    }

    /**
     * Mirror of turnFlashOn with its own decoded flash mode; it is skipped when the flash is
     * already off or no camera is loaded.
     */
    private void turnFlashOff(){
        if( !flashOn)
            return;

        if (camera == null) {
            return;
        }

        cameraParameters = camera.getParameters();
        cameraParameters.setFlashMode(decodeString((byte) (encodedStrings[23] - 1), encodedStrings[88], (short) 180));
        camera.setParameters(cameraParameters);
        flashOn = false;

        flashButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.mvisa_sdk_default_font_color));
        flashButton.setBackgroundColor(Color.TRANSPARENT);
        flashButton.setBackground(getResources().getDrawable(R.drawable.mvisa_sdk_circular_drawable));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper is built on every resume with the same decoded MIME type that onNewIntent
        // checks.
        nfcSession = new NfcForegroundHelper(this,
                decodeString((byte) 81, encodedStrings[296], (short) (encodedStrings[296] | 0x115)));

        // The camera is not reopened in manual-entry mode; the cross button reopens it when the
        // user leaves that mode.
        if(!enterIdMode) {
            camera = cameraView.loadCamera(previewCallback);
            cameraPaused = false;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // Prefers the first decoded focus mode, falls back to the second, and leaves the
                // focus mode unchanged when neither is supported.
                if (parameters.getSupportedFocusModes().contains(
                        decodeString(encodedStrings[41], encodedStrings[367], (short) (encodedStrings[367] | 0xee)))) {
                    parameters.setFocusMode(
                            decodeString(encodedStrings[41], encodedStrings[367], (short) (encodedStrings[367] | 0xee)));
                } else if (parameters.getSupportedFocusModes().contains(
                        decodeString(encodedStrings[41], encodedStrings[36], (short) -encodedStrings[22]))) {
                    parameters.setFocusMode(
                            decodeString(encodedStrings[41], encodedStrings[36], (short) -encodedStrings[22]));
                }

                // setParameters can throw RuntimeException on some devices; it is logged and
                // scanning continues with the camera's defaults.
                try {
                    camera.setParameters(parameters);
                } catch (RuntimeException reex) {
                    reex.printStackTrace();
                    Log.d(logTag, decodeString((byte) -encodedStrings[32], encodedStrings[159], (short) 119));
                }

            }
        }

        boolean bAccountEnabled = enterIdText != null;

        if (bAccountEnabled) {
            // Same rule as NetworkLogoWatcher: Next is enabled at the minimum length, or earlier
            // when the first character is not 4. For example, a short entry "5123" enables it and
            // "4123" does not.
            bAccountEnabled = enterIdText.getText().length() >= getResources().getInteger(R.integer.mvisa_sdk_mvisa_id_min_length);
            if (!bAccountEnabled) {
                if (enterIdText.getText().length() > 0) {
                    bAccountEnabled = enterIdText.getText().charAt(0) != '4';
                }
            }

            nextButton.setEnabled(bAccountEnabled);
        } else {
            nextButton.setEnabled(false);
        }

        // The NFC hint and icon show only when NFC is both supported and enabled and the
        // first-time flag is still true.
        if (isFirstTime) {
            if (nfcSession.getNfcSupported()) {
                if (nfcSession.getNfcEnabled()) {
                    nfcInstruction.setVisibility(View.VISIBLE);
                    nfcIcon.setVisibility(View.VISIBLE);

                } else {
                    nfcInstruction.setVisibility(View.INVISIBLE);
                    nfcIcon.setVisibility(View.INVISIBLE);
                }

            } else {
                nfcInstruction.setVisibility(View.INVISIBLE);
                nfcIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            nfcInstruction.setVisibility(View.INVISIBLE);
            nfcIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void  handleLookupResult(ParseResult lookupResult) {
        // Reference equality: when the decoder hands back the same object as the previous frame,
        // nothing is repeated.
        if (pendingLookupResult == lookupResult) {
            return;
        }

        // A non-empty id list is always treated as a failure; the camera view is put in its error
        // state and nothing is launched.
        if (lookupResult != null && lookupResult.getIds() != null && !lookupResult.getIds().isEmpty()) {
            if (getSharedPreferences(
                    decodeString(encodedStrings[41], encodedStrings[166], (short) (stringSeed | 0x100)), Context.MODE_PRIVATE)
                    .getBoolean(decodeString(encodedStrings[140], encodedStrings[243], (short) 328), false)) {
                // Stops frame decoding until the dialog's button or cancel listener sets
                // previewEnabled back to true.
                previewEnabled = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.mvisa_sdk_error_qr_code) + lookupResult.getIds().toString());
                AlertDialog alertDialog = builder.setPositiveButton(decodeString((byte) (stringSeed - 3),
                        encodedStrings[135], (short) (encodedStrings[135] | 0xb6)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        previewEnabled = true;
                    }
                }).create();
                alertDialog.show();
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        previewEnabled = true;
                    }
                });
            } else {
                previewEnabled = true;
                MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
            }
            cameraView.setErrorState(true);
            return;
        }

        if (lookupResult == null) {
            return;
        }

        // An enabled header is rejected, and the header is cleared so the same result is not
        // handled again.
        if (lookupResult.getHeader() != null && lookupResult.getHeader().isEnabled()) {
            MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
            lookupResult.setHeader(null);
            return;
        }

        if (lookupResult.getHeader() == null) {
            return;
        }
        if (lookupResult.getIds() != null && !lookupResult.getIds().isEmpty()) {
            return;
        }

        final TransactionRecord parseResult = lookupResult.getHeader();
        // The record's card code must equal a decoded constant. A mismatch, or a missing secondary
        // code below, shows the error and clears the header.
        if (!parseResult.getCardCode().equals(
                decodeString(encodedStrings[9], encodedStrings[11], (short) (encodedStrings[11] | 0xd8)))) {
            MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
            lookupResult.setHeader(null);
            return;
        }
        if (parseResult.getSecondaryCode() == null) {
            MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
            lookupResult.setHeader(null);
            return;
        }

        // Sound and vibration are best effort; any failure is logged and navigation still
        // proceeds.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();

            Vibrator v = (Vibrator) getApplicationContext().getSystemService(
                    decodeString(encodedStrings[132], encodedStrings[15], (short) 361));
            // Vibrate for 500 milliseconds
            v.vibrate(500L);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(getApplicationContext(), PayAgentConfirmPaymentActivity.class);
        intent.putExtra(decodeString(encodedStrings[23], encodedStrings[34], (short) (encodedStrings[34] | 0x102)),
                payAgentRequest);
        intent.putExtra(decodeString((byte) (encodedStrings[85] + 1), encodedStrings[15], (short) 157), parseResult);

        // The camera is released after the launch, under request code 2, so no later frame starts
        // a second confirm screen.
        startActivityForResult(intent, 2);
        cameraPaused = true;
        cameraView.releaseCamera();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the gallery chooser; a picked URI is saved and handed to the
        // QR-select screen under request code 3.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                if(data != null && data.getData() != null){
                    selectedImageUri = data.getData();
                    try {
                        Intent payAgentActivityIntent = new Intent(this, PayAgentQRSelectActivity.class);
                        payAgentActivityIntent.putExtra(
                                decodeString(encodedStrings[315], encodedStrings[13], (short) encodedStrings[135]),
                                selectedImageUri);
                        startActivityForResult(payAgentActivityIntent, 3);
                    }catch(Exception ex){
                        decodeString(encodedStrings[243], encodedStrings[145], (short) (stringSeed + 3));
                        String errorMessage = decodeString(encodedStrings[194], encodedStrings[296],
                                (short) encodedStrings[29]) + ex.getLocalizedMessage();
                        ex.printStackTrace();
                    }
                }

            }
        }

        // The confirm screen returned RESULT_OK, so the withdrawal flow ends here.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // finish activity
            finish();
            return;
        }

        // Only result code 4 from the QR-select screen continues to decode the saved image.
        if (requestCode != 3 || resultCode != 4) {
            return;
        }

        try {
            // selectedImageUri is the value stored from the request code 1 result. If loading
            // throws IOException, nothing is decoded.
            pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String bitmapInfo = decodeString(encodedStrings[315], encodedStrings[4], (short) 149) + pickedBitmap.getWidth();
        // A result decoded from a gallery image follows the same checks as a camera frame.
        ParseResult lookupResult = qrDecoder.decodeBitmap(pickedBitmap, true);
        handleLookupResult(lookupResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycling frees the picked image's pixel memory once the activity is gone.
        if (pickedBitmap != null) {
            pickedBitmap.recycle();
            pickedBitmap = null;
        }
    }

    /**
     * Keeps the next button and network logo in step with the typed number on every edit.
     */
    public class NetworkLogoWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // A number at or above the minimum length enables Next; a shorter one enables it only
            // when it is non-empty and does not start with 4.
            boolean bAccountEnabled = s.length() >= getResources().getInteger(R.integer.mvisa_sdk_mvisa_id_min_length);
            if (!bAccountEnabled) {
                if (s.length() > 0) {
                    bAccountEnabled = s.charAt(0) != '4';
                }
            }
            nextButton.setEnabled(bAccountEnabled);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // user activity occured so reset the timer
            onUserInteraction();
            // A leading 4 switches to the blue network logo and an empty field resets to the
            // default logo; any other first digit leaves the current icon as it is.
            if (s.length() > 0) {
                if (s.charAt(0) == '4') {
                    enterIdIcon.setImageResource(R.drawable.mvisa_sdk_network_logo_visa_blue);
                }
            } else {
                enterIdIcon.setImageResource(R.drawable.mvisa_sdk_network_logo_default);
            }
        }
    }

    /**
     * Fills the packed table that decodeString reads and sets stringSeed; it runs from the static
     * initializer.
     */
    private static void initStringData(){
        encodedStrings = new byte[]{15, -3, -83, 10, 7, 11, -7, -12, 15, 19, -21, 2, 11, 4, -11, 6, -1, -78, 27, -3, -1, -7,
                -71, 77, -4, 4, -8, -69, 84, 5, -9, -11, -43, -26, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 55,
                19, -4, -2, -17, -51, 38, -19, 6, 30, 18, -11, -17, 18, 11, -12, -4, 14, -17, 22, -22, 11, -43, 34, 17,
                -11, 13, -13, 11, 5, 12, -1, 6, -11, 5, 7, -6, 6, -2, -70, 73, -13, -5, 1, 10, 13, -10, 14, -3, -6, -5,
                -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 38, -15, -2, 5, 23, -27, 5, 10, -16, 12, 7, -17, 13,
                -13, -1, 33, -79, 68, 1, 17, -13, -6, 2, -69, 83, 2, -5, 0, -1, 3, 2, -84, 70, 9, 3, -82, 65, 20, -1,
                -5, -9, 9, -12, 18, -2, 7, 11, -7, -12, 15, -80, 29, 1, 9, -13, 10, -18, -13, 24, 10, -5, 3, -15, 5, 10,
                -37, 24, -3, -20, 33, 4, -11, 6, -1, -31, 31, -9, 0, -4, 13, -10, 14, -3, -6, -5, -54, 66, -11, 13, -5,
                -4, 10, 0, -10, 6, -1, -64, 21, -2, 12, -8, 13, -17, 5, 2, 5, -1, -21, 14, -8, 15, -12, 7, -11, -6, 1,
                -1, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 32, -10, 1, 1, 25, -27,
                5, 10, -16, 12, 7, -17, 13, -13, -1, 12, -1, 6, -11, 5, 7, -6, 6, -2, -70, 67, -7, -6, 17, 1, -3, -13,
                -15, 24, -56, 38, -2, 9, 6, -34, 19, 12, 4, -16, 14, 1, -15, 19, -4, -69, 65, -4, -11, 8, 5, 10, 0, 2,
                -16, 13, -38, 35, -8, 8, 12, -2, -63, 72, -13, 10, -18, -51, 63, 9, -13, 10, -18, -51, 62, 3, -12, -2,
                11, -13, 17, 2, -13, 1, 13, 10, -31, -8, 10, 0, 11, 11, -3, -5, -3, 19, -11, 6, -1, -28, 19, 12, 4, -12,
                9, -13, -1, -30, 41, 3, -34, 17, 24, -56, 38, -2, 9, 6, -13, -7, 16, -17, 19, -5, 3, 19, 16, -15, -7, 9,
                0};
        stringSeed = 47;
    }

    // Decodes one entry of the packed string table
    private static String decodeString(int base, int length, int offset) {
        int count = length + 2;
        int index = offset + 4;
        byte[] data = encodedStrings;
        int value = base + 35;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value = data[index] + value;
            pos++;
            index++;
        }
    }

    /**
     * Builds 2*lengthKey+29 bytes starting at 97-3*valueKey; the index moves forward before each
     * read, and every step adds the table entry plus 1. With lengthKey 0 the loop writes 29 bytes.
     */
    private static String decodeFlashFeatureString(byte valueKey, int offsetKey, byte lengthKey) {
        int value = 97 - valueKey * 3;
        int index = offsetKey + 4;
        int count = lengthKey * 2 + 29;
        byte[] out = new byte[count];
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            pos++;
            if (pos == count) {
                return new String(out, 0);
            }
            index++;
            value = value + FLASH_FEATURE_DATA[index] + 1;
        }
    }

    /**
     * Builds 3*lengthKey+18 bytes starting at 3*valueKey+99; every step adds the next table entry
     * minus 1, with pos starting at -1 so the first write lands at 0.
     */
    private static String decodeFocusModeString(short lengthKey, byte offsetKey, int valueKey) {
        int count = lengthKey * 3 + 18;
        int value = valueKey * 3 + 99;
        int index = offsetKey + 4;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = -1;
        while (true) {
            index++;
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + FOCUS_MODE_DATA[index] - 1;
        }
    }

    /**
     * Builds 33-26*lengthKey bytes starting at 8*valueKey+97, reading from 9-6*offsetKey onward;
     * every step subtracts the entry plus 5. For example, lengthKey 1 gives 33-26 = 7 bytes.
     */
    private static String decodeGalleryString(byte lengthKey, byte valueKey, short offsetKey) {
        int index = 9 - offsetKey * 6;
        int count = 33 - lengthKey * 26;
        int value = valueKey * 8 + 97;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value - GALLERY_CLICK_DATA[index] - 5;
            pos++;
        }
    }

    /**
     * Same shape as decodeGalleryString, except the byte count is 26*lengthKey+7 and each step
     * adds the entry minus 5.
     */
    private static String decodeGalleryTouchString(short lengthKey, short valueKey, short offsetKey) {
        int value = valueKey * 8 + 97;
        int index = 9 - offsetKey * 6;
        int count = lengthKey * 26 + 7;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = value + GALLERY_TOUCH_DATA[index] - 5;
        }
    }

    /**
     * Builds 2*lengthKey+40 bytes starting at 32-4*valueKey and subtracts each successive table
     * entry, beginning at index 4-4*offsetKey.
     */
    private static String decodeHintString(short valueKey, short offsetKey, int lengthKey) {
        int value = 32 - valueKey * 4;
        int count = lengthKey * 2 + 40;
        int index = 4 - offsetKey * 4;
        byte[] out = new byte[count];
        int last = count - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value -= HINT_DATA[index];
            index++;
        }
    }


}
