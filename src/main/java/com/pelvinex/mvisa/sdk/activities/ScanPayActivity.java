/*
 * Collects a merchant identifier from one of four sources and hands it to the payment confirmation
 * screen. The sources are live camera preview frames decoded by QrDecoder, an NDEF tag delivered
 * through onNewIntent, an image picked from the gallery and passed to PayMerchantQRSelectActivity,
 * and text typed into the manual entry panel. A usable result is stored as a ParseResult in
 * SessionStore, and ConfirmPaymentActivity is started with request code 2; when it returns
 * RESULT_OK this screen finishes. When SessionStore holds an alias handler, the screen runs in
 * alias mode: typed text and QR alias IDs are first checked through doAliasValidation, and
 * populateTransaction copies the returned merchant details into the ParseResult. Intent extra
 * keys, preference names, service names and similar strings are rebuilt at run time from a static
 * byte table by decodeString, and several listeners carry their own small table and decoder.
 */
package com.pelvinex.mvisa.sdk.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelvinex.mvisa.CardNumberValidator;
import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.QRCodeTag;
import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.controls.button.VPrimaryButton;
import com.pelvinex.mvisa.controls.listeners.FieldListener;
import com.pelvinex.mvisa.controls.logo.VLogoBar;
import com.pelvinex.mvisa.controls.models.CardFormatTextWatcher;
import com.pelvinex.mvisa.controls.views.MVisaListField;
import com.pelvinex.mvisa.controls.views.VQrCapture;
import com.pelvinex.mvisa.controls.views.VQrCaptureView;
import com.pelvinex.mvisa.decoder.QrDecoder;
import com.pelvinex.mvisa.nfc.NdefReader;
import com.pelvinex.mvisa.nfc.NfcForegroundHelper;
import com.pelvinex.mvisa.sdk.cache.BitmapStore;
import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.callback.PayMerchantAliasResponseHandler;
import com.pelvinex.mvisa.sdk.models.ErrorListAdapter;
import com.pelvinex.mvisa.sdk.models.facade.AliasResponse;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAliasData;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;
import com.pelvinex.mvisa.sdk.validation.ConfigValidator;
import com.pelvinex.mvisa.util.BitmapFileCache;
import com.pelvinex.mvisa.util.MVisaUtil;
import com.pelvinex.mvisa.validation.AgentIdCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Scan-to-pay screen. The user can scan a QR code, pick one from the gallery,
 * enter a merchant ID manually or read an NFC tag.
 */
public class ScanPayActivity extends BasePayMerchantActivity
{
    // Encoded string table and its offset, filled in by initEncodedBytes()
    private static byte[]                   encodedBytes;
    /**
     * Set to a fixed value in initEncodedBytes and used as the offset argument of decodeString for
     * the error-dialog preference key and for the flash-off mode.
     */
    private static int                      keyOffset;
    /**
     * Static holder for the newest result from a camera frame, an NFC tag or manual entry.
     * handleParseResult, showErrorDialog and both email handlers read it, so it must be assigned
     * before those run.
     */
    private static ParseResult              currentParseResult;
    /**
     * Holds the result of the previous frame. handleParseResult compares it by reference with the
     * new result and does nothing when the decoder hands back the same object.
     */
    private static ParseResult              lastParseResult;
    private static final String             logTag;
    /**
     * Public static gate for preview frames. It is set before leaving for another screen, during
     * pause and while a scanned alias is being checked. It is cleared in onResume and when a
     * scanned alias check fails, so scanning can resume.
     */
    public static boolean                   previewPaused;
    /**
     * Starts true in the static block. It is cleared when a runtime camera request is issued in
     * onCreate and is then set from the grant result in onRequestPermissionsResult.
     */
    private static boolean                  cameraPermissionGranted;

    /**
     * Alias tag values keyed by QRCodeTag names. validateAlias fills it, and populateTransaction
     * attaches it to the ParseResult that goes to SessionStore.
     */
    public HashMap<String, Object> aliasFields;
    //View variables
    private ListView                        errorList;
    private RelativeLayout                  enterIdComponent;
    private TextView                        enterIdTitle;
    private QrDecoder                       qrDecoder;
    /**
     * Replaced with a new helper in every onResume. onNewIntent and onPause therefore depend on
     * onResume having run first.
     */
    private NfcForegroundHelper             nfcChecker;
    private ViewGroup                       enterIdContainer;
    private RelativeLayout                  bottomBar;
    private RelativeLayout                  errorDialog;
    private RelativeLayout                  frameContainer;
    private ProgressDialog                  progressDialog;
    /**
     * Payment record built on this screen. applyMerchantId sets the scheme-specific ID fields, and
     * launchConfirmation passes the record to ConfirmPaymentActivity as an extra.
     */
    private TransactionRecord               paymentData;
    /**
     * Request read from the launching intent in onCreate and forwarded under the same extra key to
     * every ConfirmPaymentActivity launch.
     */
    private PayMerchantRequest              merchantRequest;
    /**
     * URI of the image picked in the gallery chooser, passed on to PayMerchantQRSelectActivity.
     */
    private Uri                             selectedImageUri;
    //Theme colors
    private String                          themeColor;
    /**
     * Camera returned by cameraView.loadCamera. It is refreshed whenever the preview is reloaded,
     * and the flash methods return early while it is null.
     */
    private Camera                          camera;
    /**
     * Scratch copy of the camera parameters, used by the flash methods to read, change and write
     * back the flash mode.
     */
    private Camera.Parameters               cameraParameters;

    //Data and state variables
    private int                             screenWidth;
    /**
     * Second gate for preview frames, separate from previewPaused. The error-dialog paths clear it
     * while the dialog is open, and closing the dialog or tapping the email button sets it again.
     */
    private boolean                         scanEnabled = true;
    /**
     * Result of the last validateMerchantId run. It starts true and keeps its old value when the
     * checked field is empty, because validateMerchantId skips empty text.
     */
    private boolean                         merchantIdValid = true;
    /**
     * Tracks whether the torch was switched on. turnFlashOn and turnFlashOff return early when the
     * state already matches.
     */
    private boolean                         flashOn;
    /**
     * Allows one gallery chooser launch per resume. onResume sets it, and both the click and the
     * touch handlers clear it whether or not they launched.
     */
    private boolean                         galleryEnabled;

    private ImageButton flashButton;
    /**
     * Recycled and set to null in onDestroy when it is non-null.
     */
    private Bitmap cachedBitmap = null;
    private VQrCaptureView cameraView;
    private ImageView invalidEnterIdIcon;
    private View  scanPayView;
    private List<Drawable> logoDrawables;
    private ImageButton                     backButton;
    private TextView                        headerTitle;
    private TextView                        instructionText;
    private TextView                        permissionInstruction;
    private View                            borderLine;
    private ImageButton                     moreButton;
    private VLogoBar                        logoBar;
    private String                       merchantId = null;
    private TextView                        nfcInstruction;
    private TextView                        enterIdInstruction;
    private InputMethodManager inputMethodManager;
    private ImageButton galleryButton;
    /**
     * Bitmaps received in the launching intent and forwarded unchanged, under the same key, to
     * ConfirmPaymentActivity.
     */
    private ArrayList<Bitmap> galleryBitmaps;
    private VPrimaryButton emailButton;

    private TextView enterIdLabel;
    private ImageView nfcIcon;
    private boolean nfcEnabled;
    private ImageView enterIdCross;
    private ImageView errorDialogCross;
    private RelativeLayout enterIdScreen;
    private ImageView enterIdIcon;
    private VPrimaryButton nextEnterIdButton;
    private EditText enterIdText;
    private MVisaListField enterTextField;
    /**
     * Chosen in onCreate from the presence of an alias handler. It decides which entry field is
     * shown, which listeners setupListeners installs, and whether submit, validation and
     * populateTransaction take the alias path.
     */
    private boolean aliasMode = false;
    private SharedPreferences preferences;
    private NdefReader nfcTagReader;
    /**
     * ParseResult read back from SessionStore after PayMerchantQRSelectActivity returns. It
     * supplies the alias ID for validation.
     */
    private ParseResult transaction;

    /**
     * Receives raw preview frames once loadCamera is called with it in onResume, after the entry
     * panel closes, or after the error dialog closes.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            // Frames are dropped while an error dialog is open.
            if (!scanEnabled)
                return ;

            if ((previewPaused) || (camera == null)) {
                return;
            }
            // The previous result is saved before decoding so handleParseResult can spot a repeat
            // of the same object.
            lastParseResult = currentParseResult;
            // The frame is decoded using the preview size reported by the capture view. The result
            // replaces currentParseResult before it is handled.
            currentParseResult = qrDecoder.decodeBytes(data, cameraView.getPreviewSize().width, cameraView.getPreviewSize().height, true);
            handleParseResult(currentParseResult);
        }
    };

    static {
        // The table must be filled first, because decodeString reads encodedBytes and keyOffset,
        // and both are assigned inside initEncodedBytes.
        initEncodedBytes();
        logTag = ScanPayActivity.class.getSimpleName();
        previewPaused = false;
        cameraPermissionGranted = true;
    }

    /**
     * Builds an MVisaConfig from the application context and keeps its text-field status color as
     * themeColor. Later code passes themeColor to Color.parseColor for the divider, so the
     * configured value must be a color string. It dereferences enterTextField, so onCreate calls
     * it only after that view is found.
     */
    private void initView() {
        MVisaConfig mVisaConfig = new MVisaConfig.Builder(this.getApplicationContext()).build();
        themeColor = mVisaConfig.getTextFieldStatusColor();
        enterTextField.setThemeColorAndCursorColor(mVisaConfig.getTextFieldStatusColor(),mVisaConfig.getTextFieldStatusColor());
    }

    /**
     * Applies images and colors that onCreate needs. The back icon is replaced only when
     * BitmapStore returns a bitmap. screenWidth is cached for the divider calls. Every cached logo
     * is wrapped as a drawable for the logo bar, and the base-class colors are applied to the
     * background, button and texts.
     */
    private void setupViews(){
        if(BitmapStore.loadBitmap(getApplicationContext()) != null) {
            backButton.setImageDrawable(new BitmapDrawable(getResources(), BitmapStore.loadBitmap(getApplicationContext())));
        }

        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        logoDrawables = new ArrayList<>();
        for (Bitmap logo : BitmapFileCache.getLogos(this.getApplicationContext())) {
            logoDrawables.add(new BitmapDrawable(getResources(), logo));
        }
        logoBar.setCustomLogoList(logoDrawables);

        byte[] bs = encodedBytes;
        // The hint color comes from a table string. Color.parseColor throws
        // IllegalArgumentException if that string is not a color it accepts.
        enterIdText.setHintTextColor(Color.parseColor(decodeString((byte) bs[140], (short) 398, (byte) bs[18])));
        scanPayView.setBackgroundColor(backGroundColor);
        nextEnterIdButton.setBackgroundColor(actionButtonColor, buttonActiveColor);
        nextEnterIdButton.setTextColor(buttonFontColor);
        // Next starts disabled. CardNumberWatcher.afterTextChanged or the alias FieldListener
        // enables it once the typed text qualifies.
        nextEnterIdButton.setEnabled(false);

        instructionText.setTextColor(textColor);
        headerTitle.setTextColor(textColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mvisa_sdk_scan_pay_activity);

        byte[] bs = encodedBytes;
        // The system service name passed here is read from the table.
        inputMethodManager= ((InputMethodManager)this.getSystemService(decodeString((byte) bs[64], (short) 232, (byte) (bs[96] - 1))));

        byte requestKey = (byte) 80;
        // The key offset is derived from 80 | 0x126, which is 374, so decodeString starts reading
        // deltas at table index 378. The same expression builds the key when merchantRequest is
        // forwarded.
        merchantRequest = (PayMerchantRequest) getIntent().getParcelableExtra(decodeString(requestKey, (short) (requestKey | 0x126), (byte) bs[327]));
        // The list may be null if the caller sent no such extra. It is forwarded as received.
        galleryBitmaps = getIntent().getParcelableArrayListExtra(decodeString((byte) bs[64], (short) 340, (byte) bs[161]));

        // Private preferences file whose name comes from the table. Both the NFC switch and the
        // error-dialog switch are read from it.
        preferences = getApplicationContext().getSharedPreferences(decodeString((byte) bs[290], (short) 349, (byte) bs[321]), MODE_PRIVATE);
        scanPayView=findViewById(R.id.scan_pay_activity);

        cameraView = (VQrCapture) scanPayView.findViewById(R.id.camera_view_new);
        flashButton = ((ImageButton)scanPayView.findViewById(R.id.flash_button));

        nfcInstruction = (TextView) scanPayView.findViewById(R.id.nfc_instruction);
        enterIdInstruction = (TextView) scanPayView.findViewById(R.id.enterid_instruction);
        enterIdTitle  = (TextView) scanPayView.findViewById(R.id.enterIdTitle);

        instructionText = (TextView)scanPayView.findViewById(R.id.instruction);
        headerTitle = (TextView)scanPayView.findViewById(R.id.headerTitle);
        enterIdScreen = (RelativeLayout) scanPayView
            .findViewById(R.id.enter_id_screen);
        enterIdComponent = (RelativeLayout) scanPayView
            .findViewById(R.id.enter_id_component);

        nfcIcon = (ImageView) scanPayView.findViewById(R.id.nfc_icon);

        frameContainer = (RelativeLayout) scanPayView.findViewById(R.id.frame_container);
        errorDialog = (RelativeLayout) scanPayView.findViewById(R.id.error_dialog);
        enterIdCross = (ImageView) findViewById(R.id.enterIdCross);

        permissionInstruction = (TextView) scanPayView.findViewById(R.id.permission_instruction);

        enterIdText = (EditText) findViewById(R.id.enterid_text);
        nextEnterIdButton = (VPrimaryButton) findViewById(R.id.btNextEnterId);
        emailButton =(VPrimaryButton)findViewById(R.id.btEmail);
        enterIdIcon = (ImageView) findViewById(R.id.enterid_icon);
        errorDialogCross = (ImageView) findViewById(R.id.error_dialog_cross);
        enterIdContainer = (ViewGroup) findViewById(R.id.enter_id_screen);
        borderLine = (View) findViewById(R.id.border_line);
        enterIdLabel = (TextView) findViewById(R.id.enterid_label);
        invalidEnterIdIcon = (ImageView) findViewById(R.id.invalid_enterid_icon);
        bottomBar = (RelativeLayout)scanPayView.findViewById(R.id.bottom_bar);
        backButton = (ImageButton) scanPayView.findViewById(R.id.scanToPayBack);
        galleryButton = (ImageButton)scanPayView.findViewById(R.id.gallery_button);
        logoBar = (VLogoBar) scanPayView.findViewById(R.id.logo_bar);
        moreButton = (ImageButton) scanPayView.findViewById(R.id.more_button);

        // A fresh record and alias map are created per activity instance, so nothing carries over
        // from an earlier screen.
        paymentData = new TransactionRecord();
        aliasFields = new HashMap<>();
        enterTextField = (MVisaListField) findViewById(R.id.enterText);
        // Caps alias entry at 25 characters.
        enterTextField.setMaxLength(25);
        // Must come after enterTextField is assigned on the line above, because initView calls
        // into it.
        initView();
        errorList = (ListView) findViewById(R.id.error_description_list);
        // Non-cancelable spinner shown while an alias is checked. Both validateAlias callbacks
        // hide it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.mvisa_sdk_fetching_alias));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // Both fields start on the same empty result, so the first decoded frame is compared with
        // a fresh, empty object.
        lastParseResult = currentParseResult = new ParseResult();
        qrDecoder = new QrDecoder(this);

        byte permissionKey = (byte) bs[147];
        // The permission name is read from the table at an offset built by OR-ing the key byte
        // with 0x8c.
        String cameraPermission = decodeString(permissionKey, (short) (permissionKey | 0x8c), (byte) bs[144]);

        // Alias mode is switched on by the presence of an alias handler in SessionStore. Apart
        // from retitling the entry panel, both branches run the same steps in the same order.
        if(SessionStore.getInstance().getAliasHandler() != null) {
            aliasMode = true;
            enterIdInstruction.setText(getString(R.string.mvisa_sdk_enter_manually));
            enterIdTitle.setText(getString(R.string.mvisa_sdk_enter_manually));

            // Must follow the aliasMode assignment, because setupListeners chooses the field
            // listeners by that flag.
            setupListeners();

            // NFC handling is on unless the stored flag says otherwise; the default is true.
            nfcEnabled = preferences.getBoolean(decodeString((byte) bs[64], (short) 163, (byte) bs[227]), true);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (checkSelfPermission(cameraPermission) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 400 is matched in onRequestPermissionsResult. The grant flag
                    // stays false until the user answers.
                    requestPermissions(new String[]{cameraPermission}, 400);
                    cameraPermissionGranted = false;
                }
            }
            setupViews();
        } else {
            setupListeners();

            nfcEnabled = preferences.getBoolean(decodeString((byte) bs[64], (short) 163, (byte) bs[227]), true);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (checkSelfPermission(cameraPermission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{cameraPermission}, 400);
                    cameraPermissionGranted = false;
                }
            }
            setupViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Matches the request code used in onCreate. Other request codes are ignored.
        if (requestCode == 400) {
            // grantResults can be empty if the request is interrupted, which counts as not granted.
            cameraPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (cameraPermissionGranted) {
                // A transparent frame lets the camera preview show through. A black frame with the
                // instruction text replaces it when the permission is refused.
                frameContainer.setBackgroundColor(Color.TRANSPARENT);
                permissionInstruction.setVisibility(View.INVISIBLE);
            } else {
                frameContainer.setBackgroundColor(Color.BLACK);
                permissionInstruction.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNewIntent( Intent intent)
    {
        super.onNewIntent(intent);
        // Tags are ignored when NFC handling is switched off in preferences.
        boolean readtag = nfcEnabled;

        if (readtag){
            // Depends on nfcChecker, which onResume creates. The method returns early on devices
            // without NFC.
            if (!nfcChecker.getNfcSupported()) {
                return ;
            }

            String action = intent.getAction();
            byte[] bs = encodedBytes;
            byte actionKey = (byte) bs[147];

            // First action case: the intent's MIME type must equal the table string that onResume
            // also gives NfcForegroundHelper. The tag extra is then read as NDEF text.
            if (decodeString(actionKey, (short) (actionKey | 0xb2), (byte) bs[138]).equals(action)) {
                String type = intent.getType();
                if (decodeString((byte) bs[28], (short) 310, (byte) bs[161]).equals(type)) {
                    Tag tag = (Tag) (intent.getParcelableExtra(decodeString((byte) bs[147], (short) -bs[203], (byte) bs[34])));
                    nfcTagReader = new NdefReader(tag);
                    currentParseResult = nfcTagReader.readNdefText();
                } else {
                    // When the type does not match, it is logged after a table prefix and
                    // currentParseResult is left unchanged.
                    Log.d(logTag, decodeString((byte) bs[45], (short) bs[36], (byte) bs[87]) + type);
                }

            } else if (decodeString((byte) bs[147], (short) bs[3], (byte) bs[138]).equals(action)) {
                String nfcTechList = Ndef.class.getName();
                Tag tag = (Tag) (intent.getParcelableExtra(decodeString((byte) bs[147], (short) -bs[203], (byte) bs[34])));
                String[] techList = tag.getTechList();

                for (String str : techList) {
                    if (nfcTechList.equals(str)) {
                        nfcTagReader = new NdefReader(tag);
                        currentParseResult = nfcTagReader.readNdefText();
                        break;
                    }
                }
            }

            // Success requires no errors, QR data present and supported data. Preview stops and
            // the camera is released before the result is stored and ConfirmPaymentActivity is
            // started with request code 2.
            if (currentParseResult != null && currentParseResult.getErrors().isEmpty()
                    && currentParseResult.getQrData() != null && !currentParseResult.getQrData().isUnsupported()) {
                previewPaused = true;
                cameraView.releaseCamera();
                SessionStore.getInstance().setParseResult(currentParseResult);
                Intent intent1 = new Intent(this, ConfirmPaymentActivity.class);
                byte requestKey = (byte) 80;
                intent1.putExtra(decodeString(requestKey, (short) (requestKey | 0x126), (byte) bs[327]), merchantRequest);
                intent1.putParcelableArrayListExtra(decodeString((byte) bs[64], (short) 340, (byte) bs[161]), galleryBitmaps);
                startActivityForResult(intent1, 2);
                return;
            }

            // No result means nothing to report.
            if (currentParseResult == null) {
                return;
            }

            // Execution continues past this point only when the result has errors or its QR data
            // is marked unsupported. Clean results with missing or supported data end here.
            if (currentParseResult.getErrors() == null || currentParseResult.getErrors().isEmpty()) {
                if (currentParseResult.getQrData() == null || !currentParseResult.getQrData().isUnsupported()) {
                    return;
                }
            }

            // The stored preference chooses between the full error dialog and a short status
            // message. The dialog steps match those in showErrorDialog.
            if(preferences.getBoolean(decodeString((byte) bs[64], (short) (keyOffset + 1), (byte) bs[29]), false)){
                cameraView.releaseCamera();
                scanEnabled = false;
                frameContainer.setBackgroundColor(Color.BLACK);
                // Slides the dialog up over a black frame while the camera is released and
                // scanning is gated off.
                errorDialog.startAnimation(bottomUp);
                errorDialog.setVisibility(View.VISIBLE);
                // Lists the result's error messages.
                errorList.setAdapter(new ErrorListAdapter(getApplicationContext(), currentParseResult.getErrorMessages()));

                // Closing the dialog re-enables scanning and reloads the camera with the same
                // callback. The camera field is updated so the flash controls act on the new
                // instance.
                errorDialogCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        scanEnabled = true;
                        errorDialog.startAnimation(bottomDown);
                        errorDialog.setVisibility(View.INVISIBLE);
                        frameContainer.setBackgroundColor(Color.TRANSPARENT);
                        camera=cameraView.loadCamera(previewCallback);
                    }
                });

                // Sends the current error messages to the host through sendPayMerchantResponse.
                // They go in a PayMerchantResponse whose TLV map holds one entry under a key built
                // from this listener's table.
                emailButton.setOnClickListener(new View.OnClickListener()
                {
                    // Private delta table for the decode method below.
                    private final byte[] keyBytes = {68, -11, 124, -4, 46, 1, -2, 4, -46, 45, -10, 2, 15};

                    @Override
                    public void onClick(View v)
                    {
                        scanEnabled = true;
                        PayMerchantResponse mockResponse;
                        mockResponse = new PayMerchantResponse();
                        HashMap<String, Object> mockResp = new HashMap<>();
                        // All three decode keys are derived from a single byte of keyBytes.
                        byte b = (byte) (keyBytes[5] - 1);
                        byte b1 = (byte) b;
                        mockResp.put(decode(b, b1, (byte) b1).intern(), currentParseResult.getErrorMessages());
                        mockResponse.setmVisaTlvHashmap(mockResp);
                        ScanPayActivity.this.sendPayMerchantResponse(mockResponse);
                    }

                    // Rebuilds a string from keyBytes. Each key maps linearly to the start index,
                    // the length and the first byte value. Each later byte is the previous value
                    // plus the next table delta minus one. The String(byte[], int) constructor
                    // with 0 gives every char a zero high byte.
                    private String decode(short indexKey, short lengthKey, short valueKey) {
                        int index = 3 - indexKey * 2;
                        int length = 10 - lengthKey * 4;
                        byte[] data = keyBytes;
                        int value = 69 - valueKey * 2;
                        byte[] out = new byte[length];
                        int last = length - 1;
                        if (data == null) {
                            value = value + index - 1;
                        }
                        int pos = 0;
                        while (true) {
                            out[pos] = (byte) value;
                            index++;
                            if (pos == last) {
                                return new String(out, 0);
                            }
                            pos++;
                            value = value + data[index] - 1;
                        }
                    }
                });
                return;
            }
            // With the preference off, scanning resumes and only a generic status message is
            // shown.
            scanEnabled = true;
            MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
        }
    }

    /**
     * Puts the entry field back into its valid state: the error icon is hidden, the label is reset
     * and the keyboard is closed. The divider is redrawn in the theme color only when fromID is
     * true, so callers that already drew the divider pass false.
     */
    private void showValidMerchantId(boolean fromID) {

        invalidEnterIdIcon.setVisibility(View.INVISIBLE);
        enterIdLabel.setText(R.string.mvisa_sdk_valid_merchantid_text);
        enterIdLabel.setTextColor(getResources().getColor(R.color.mvisa_sdk_merchant_id_label_color));
        if (fromID) {
            MVisaUtil.changeDividerView(Color.parseColor(themeColor), true, borderLine, screenWidth);
        }
        inputMethodManager.hideSoftInputFromWindow(nextEnterIdButton.getWindowToken(), 0);
    }

    /**
     * Marks the entry as invalid: error icon, error-colored divider, warning label. The keyboard
     * is closed so the message is visible.
     */
    private void showInvalidMerchantId() {

        invalidEnterIdIcon.setVisibility(View.VISIBLE);
        MVisaUtil.changeDividerView(getResources().getColor(R.color.mvisa_sdk_error_color), false, borderLine, screenWidth);
        enterIdLabel.setText(R.string.mvisa_sdk_invalid_merchant_id_text);
        enterIdLabel.setTextColor(getResources().getColor(R.color.mvisa_sdk_warning_color));
        inputMethodManager.hideSoftInputFromWindow(nextEnterIdButton.getWindowToken(), 0);
    }

    /**
     * Watches the manual card-style entry. The first character picks the network logo, and
     * validation runs once a Visa-style entry reaches full length. Its afterTextChanged also
     * decides whether Next is enabled.
     */
    public class CardNumberWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reports each text change as user interaction to the activity.
            ScanPayActivity.this.onUserInteraction();

            if (s.length() > 0) {

                // Leading characters other than 4, 5 or 6 keep whatever logo is showing. Empty
                // text resets to the default logo.
                if (s.charAt(0) == '4') {
                    enterIdIcon.setImageResource(R.drawable.mvisa_sdk_network_logo_visa_blue);
                } else if (s.charAt(0) == '5') {
                    enterIdIcon.setImageResource(R.drawable.mvisa_sdk_network_logo_mastercard);
                } else if (s.charAt(0) == '6') {
                    enterIdIcon.setImageResource(R.drawable.mvisa_sdk_network_logo_rupay);
                }
            }
            else {
                enterIdIcon.setImageResource(R.drawable.mvisa_sdk_network_logo_default);
            }
            // Validation runs only for entries starting with 4 at exactly 19 characters. A failure
            // shows the invalid state and removes focus, so the focus listener does not overwrite
            // it.
            if (s.length() > 0 && s.charAt(0) == '4' && s.length() == 19) {
                validateMerchantId();
                if (!merchantIdValid) {
                    showInvalidMerchantId();
                    enterIdText.clearFocus();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled once the text reaches the configured minimum alias length, or as
            // soon as the first character is not 4. For example, typing "5" enables it at once,
            // while an entry starting with 4 waits for the minimum length.
            if (s.length() >= ScanPayActivity.this.getResources().getInteger(R.integer.mvisa_sdk_mvisa_id_min_length_alias)|| (s.length() > 0 && s.charAt(0) != '4')) {
                nextEnterIdButton.setEnabled(true);
            } else {
                nextEnterIdButton.setEnabled(false);
            }
        }
    }

    /**
     * Checks whichever field the current mode shows. Entries starting with 5 or 6 are accepted
     * without checks, and others go through CardNumberValidator. Empty text leaves merchantIdValid
     * unchanged, so a stale value can survive a cleared field.
     */
    private void validateMerchantId() {
        if (!aliasMode) {
            if (enterIdText.getText() != null && enterIdText.getText().length() > 0) {
                if (enterIdText.getText().toString().charAt(0) == '5' || enterIdText.getText().toString().charAt(0) == '6') {
                    merchantIdValid = true;
                } else {
                    merchantIdValid = new CardNumberValidator().validate(enterIdText.getText().toString());
                }
            }

        } else {
            if (enterTextField.getText() != null && enterTextField.getText().length() > 0) {
                if (enterTextField.getText().charAt(0) == '5' || enterTextField.getText().charAt(0) == '6') {
                    merchantIdValid = true;
                } else {
                    merchantIdValid = new CardNumberValidator().validate(enterTextField.getText());
                }
            }
        }

    }

    /**
     * Installs every click, touch, text, focus and editor handler. It depends on aliasMode having
     * been decided, because the entry-field wiring differs by mode.
     */
    private void setupListeners() {
        flashButton.setOnClickListener(new View.OnClickListener() {
            // Delta table for this listener's decode method.
            private final byte[] featureBytes = {115, -67, -84, 99, -12, 11, -13, 4, 7, 6, 55, -57, 8, -16, 15, -18,
                    23, -16, 14, 56, -52, 3, -11, 9, -12, 18, 52, -55, -5, 12, -17, 12};

            @Override
            public void onClick(View v) {
                PackageManager pm = getApplicationContext()
                        .getPackageManager();

                byte b = (byte) 0;
                byte b1 = (byte) b;
                // A table string is checked as a system feature first, so taps on devices without
                // that feature do nothing.
                if (!pm.hasSystemFeature(decode(b, b1, (byte) b1).intern())) {
                    return;
                }

                // Toggles through the flash methods, which keep flashOn in step with the camera.
                if (flashOn) {
                    turnFlashOff();
                } else {
                    turnFlashOn();
                }
            }

            // Same layout as the other decoders, except that each later byte is the previous value
            // minus the next delta plus one. The length grows by four per unit of lengthKey, and
            // the first value by two per unit of valueKey.
            private String decode(int indexKey, byte valueKey, short lengthKey) {
                int length = lengthKey * 4 + 29;
                byte[] data = featureBytes;
                int value = valueKey * 2 + 97;
                int index = 3 - indexKey * 2;
                byte[] out = new byte[length];
                int last = length - 1;
                if (data == null) {
                    value = value - last + 1;
                }
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    index++;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    pos++;
                    value = value - data[index] + 1;
                }
            }
        });
        // Opens the manual entry panel. The camera is released first and the bottom bar is hidden
        // while the panel slides up over a black frame. The close button is re-enabled here
        // because closing disables it.
        enterIdInstruction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                enterIdCross.setEnabled(true);
                cameraView.releaseCamera();
                frameContainer
                        .setBackgroundColor(Color.BLACK);
                enterIdContainer
                        .startAnimation(bottomUp);
                enterIdContainer
                        .setVisibility(View.VISIBLE);
                bottomBar
                        .setVisibility(View.INVISIBLE);
            }
        });
        // Reverses the open step: the panel slides down and both fields are cleared. The hint is
        // restored for card mode, the valid-state divider is redrawn, and the camera is reloaded
        // so scanning continues.
        enterIdCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterIdCross.setEnabled(false);
                enterIdContainer.startAnimation(bottomDown);
                enterIdContainer.setVisibility(View.INVISIBLE);
                frameContainer.setBackgroundColor(Color.TRANSPARENT);
                bottomBar.setVisibility(View.VISIBLE);
                enterIdText.setText("");
                enterTextField.setText("");
                if (!aliasMode) {
                    enterIdText.setHint(R.string.mvisa_sdk_merchant_id_hint);
                }
                showValidMerchantId(true);
                camera = cameraView.loadCamera(previewCallback);
            }
        });

        // Card mode wires the formatting watcher and CardNumberWatcher onto enterIdText and hides
        // the alias field.
        if (!aliasMode) {
            enterIdText.addTextChangedListener(new CardFormatTextWatcher(enterIdText));
            enterIdText.addTextChangedListener(new CardNumberWatcher());
            enterTextField.setVisibility(View.GONE);
        } else {

            // Alias mode hides the card component and drops the alias field's own text watcher. A
            // FieldListener then enables Next for non-empty text and disables it on any reported
            // error.
            enterIdComponent.setVisibility(View.GONE);
            enterTextField.setHint(getString(R.string.mvisa_sdk_required));
            enterTextField.removeTextChangedListener();
            enterTextField.setFieldListener(new FieldListener() {
                @Override
                public void onTextEntered(String text) {
                    if (!text.isEmpty()) {
                        nextEnterIdButton.setEnabled(true);
                    } else {
                        nextEnterIdButton.setEnabled(false);
                    }
                }

                @Override
                public void onError(String error) {
                    nextEnterIdButton.setEnabled(false);
                }
            });

        }

        // Next submits through the alias check or the local card check, depending on the mode.
        nextEnterIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterIdText.clearFocus();
                if(aliasMode) {
                    submitManualAlias();
                }else {
                    submitMerchantId();
                }

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The gallery picker launches only while galleryEnabled is set. Request code 1 is matched
        // in onActivityResult.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            private final byte[] intentBytes = {73, 80, -94, -80, 9, -7, 11, 3, -49, 0, 18, -5, 19, 2, -1, 0, -49, 64,
                    10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59, 30, 3, 20, 16, -23, 17, 4, 11, -10, 14, 11};

            @Override
            public void onClick(View v) {
                if (galleryEnabled) {
                    Intent intent = new Intent();
                    byte[] bs = intentBytes;
                    // The MIME type and the action are both table strings, decoded with keys taken
                    // from intentBytes itself.
                    intent.setType(decode((byte) bs[14], (byte) bs[9], (byte) -bs[14]).intern());
                    intent.setAction(decode((byte) -bs[11], (byte) -bs[14], (byte) bs[9]).intern());
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.mvisa_sdk_chooser_title)), 1);
                }
                // Cleared even when no launch happened; onResume re-arms it.
                galleryEnabled = false;
            }

            // The length is lengthKey times 26 plus 7, the start value is valueKey times 8 plus
            // 97, and the start index is indexKey plus 4. Each later byte adds the next delta and
            // subtracts five.
            private String decode(short indexKey, int lengthKey, int valueKey) {
                int value = valueKey * 8 + 97;
                int index = indexKey + 4;
                byte[] data = intentBytes;
                int length = lengthKey * 26 + 7;
                byte[] out = new byte[length];
                int last = length - 1;
                if (data == null) {
                    value = value + index - 5;
                }
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    index++;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    pos++;
                    value = value + data[index] - 5;
                }
            }
        });
        // Launches the same chooser on ACTION_DOWN or ACTION_CANCEL, using its own table. It
        // shares galleryEnabled with the click listener, so only the first handler to fire after a
        // resume launches. It returns true for every event.
        galleryButton.setOnTouchListener(new View.OnTouchListener() {
            private final byte[] intentBytes = {71, -26, 22, -30, -9, 7, -11, -3, 49, 0, -18, 5, -19, -2, 1, 0, 49,
                    -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -30, -3, -20, -16, 23, -17, -4, -11,
                    10, -14, -11};

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_CANCEL: {
                        if (galleryEnabled) {
                            Intent intent = new Intent();
                            byte[] bs = intentBytes;
                            byte b = (byte) bs[14];
                            byte b1 = (byte) b;
                            intent.setType(decode(b, b1, (byte) -b1).intern());
                            byte b2 = (byte) bs[9];
                            intent.setAction(decode(b2, (byte) b2, (byte) bs[11]).intern());
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.mvisa_sdk_chooser_title)), 1);
                        }
                        galleryEnabled = false;

                    }
                }
                return true;
            }

            // Length is 33 minus lengthKey times 26. Each later byte subtracts the next delta and
            // five. The position is advanced before it is compared with the length.
            private String decode(short valueKey, int lengthKey, int indexKey) {
                byte[] data = intentBytes;
                int length = 33 - lengthKey * 26;
                int value = valueKey * 8 + 97;
                int index = indexKey + 4;
                byte[] out = new byte[length];
                if (data == null) {
                    value = length - value - 5;
                }
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    index++;
                    pos++;
                    if (pos == length) {
                        return new String(out, 0);
                    }
                    value = value - data[index] - 5;
                }
            }
        });
        // Editor action id 2 is turned into a Next tap. Other actions go back to the default
        // handling.
        enterIdText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 2) {
                    nextEnterIdButton.performClick();
                    return true;
                }
                return false;
            }
        });
        // Styles the card entry field on focus changes. On focus loss it also runs validation for
        // non-empty card entries.
        enterIdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private final byte[] hintBytes = {127, -54, 66, 24, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17,
                    -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17, -17,
                    -17, -17, -17, -17, -17, -17, -17, -17, 18, -17, -17, -17, -17, -17};
            // 141 & 3 is 1, so on focus loss the decoder keys are 1, 0 and 1.
            private final int colorKey = 141;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused view is captured before any changes, so the keyboard request on
                // gaining focus targets it.
                View current = getCurrentFocus();
                if (!hasFocus) {
                    // On focus loss the component gets the light background and a divider in a
                    // table color. Empty text or alias mode stops here, so only a typed card entry
                    // is validated.
                    enterIdComponent.setBackgroundColor(getResources()
                            .getColor(R.color.mvisa_sdk_light_ui_active));
                    byte b = (byte) (colorKey & 3);
                    byte b1 = (byte) (b - 1);
                    MVisaUtil.changeDividerView(Color.parseColor(decode(b, b1, (byte) (b1 + 1)).intern()), false, borderLine, screenWidth);
                    if (enterIdText.getText().toString().isEmpty() || aliasMode) {
                        return;
                    }
                    validateMerchantId();
                    if (merchantIdValid) {
                        enterIdText.setHint(R.string.mvisa_sdk_merchant_id_hint);
                        showValidMerchantId(false);
                    } else {
                        showInvalidMerchantId();
                    }

                } else {
                    // On focus gain the background turns white, a shown error is cleared back to
                    // the valid state, and the theme divider is drawn. A table string is set as
                    // the hint and the keyboard is opened.
                    enterIdComponent.setBackgroundColor(getResources()
                            .getColor(android.R.color.white));

                    if (invalidEnterIdIcon.getVisibility() == View.VISIBLE) {
                        showValidMerchantId(true);
                    }
                    MVisaUtil.changeDividerView(Color.parseColor(themeColor), false, borderLine, screenWidth);
                    byte b = (byte) 0;
                    byte b1 = (byte) (b + 1);
                    enterIdText.setHint(decode(b, b1, (byte) (b1 - 1)).intern());
                    inputMethodManager.showSoftInput(current, 0);
                }

            }

            // Unlike the other decoders, this one reads the delta at the current index before
            // advancing it, so the first delta used is at the start index. Each later byte is the
            // previous value plus the delta plus 17.
            private String decode(int indexKey, short lengthKey, short valueKey) {
                int value = valueKey * 3 + 32;
                int length = lengthKey * 33 + 7;
                byte[] data = hintBytes;
                int index = indexKey * 39 + 4;
                byte[] out = new byte[length];
                if (data == null) {
                    index++;
                    value = value + length + 17;
                }
                int pos = 0;
                while (true) {
                    out[pos] = (byte) value;
                    pos++;
                    if (pos == length) {
                        return new String(out, 0);
                    }
                    value = value + data[index] + 17;
                    index++;
                }
            }
        });

    }

    /**
     * Card-mode submit for non-empty text. The trimmed entry becomes merchantId and is validated.
     * On success any alias name and type are dropped, a new empty ParseResult becomes current and
     * is populated, and confirmation starts. applyMerchantId runs in both populateTransaction and
     * launchConfirmation; it nulls every scheme field first, so the second call yields the same
     * state.
     */
    private void submitMerchantId() {
        if (!enterIdText.getText().toString().isEmpty()) {
            merchantId = enterIdText.getText().toString().trim();
            validateMerchantId();
            if (!merchantIdValid) {
                MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_invalid_merchant_id));
                showInvalidMerchantId();
            } else {
                    paymentData.setAliasName(null);
                    paymentData.setAliasType(null);
                populateTransaction(currentParseResult = new ParseResult(),false, new AliasResponse());
                showValidMerchantId(false);
                launchConfirmation(false);
            }
        }
    }

    /**
     * Alias-mode submit for non-empty text. The trimmed text becomes both merchantId and the alias
     * payload, and the spinner stays up until a validateAlias callback hides it.
     */
    private void submitManualAlias() {
        if (!enterTextField.getText().isEmpty()) {
            merchantId = enterTextField.getText().trim();
            PayMerchantAliasData data = new PayMerchantAliasData();
            data.setAliasData(enterTextField.getText().trim());
            progressDialog.show();
            validateAlias(data, false);
        }
    }

    /**
     * Fills a ParseResult and stores it in SessionStore. With an alias response in alias mode, the
     * merchant details from the response are written both to the QR data and to the tag map.
     * Otherwise paymentData and aliasFields are attached and applyMerchantId sets the scheme
     * fields. ParseResultSetExternally marks a result that came from a scan, whose record and
     * merchant ID are kept.
     */
    private void populateTransaction(ParseResult parseResult, boolean ParseResultSetExternally, AliasResponse aliasResponse) {
        if (aliasResponse != null && aliasMode) {
            if (!ParseResultSetExternally) {
                parseResult.setTransactionRecord(paymentData);
                parseResult.setAliasFields(aliasFields);
                // In alias mode the recipient account number from the response replaces the
                // merchant ID.
                parseResult.getQrData().setMerchantId(aliasResponse.getRecipientPrimaryAccountNumber());
                parseResult.getTagValues().put(QRCodeTag.MERCHANT_ID.tagName, aliasResponse.getRecipientPrimaryAccountNumber());
            }
            parseResult.getQrData().setMerchantCity(aliasResponse.getMerchantCity());
            parseResult.getTagValues().put(QRCodeTag.CITY_NAME.tagName, aliasResponse.getMerchantCity());
            parseResult.getQrData().setCountryCode(aliasResponse.getCountry());
            parseResult.getTagValues().put(QRCodeTag.COUNTRY_CODE.tagName, aliasResponse.getCountry());
            // Postal code and initiation method are written only when present. City, country,
            // name, category and PAN are written even when null.
            if (aliasResponse.getPostalCode() != null) {
                parseResult.getQrData().setPostalCode(aliasResponse.getPostalCode());
                parseResult.getTagValues().put(QRCodeTag.POSTAL_CODE.tagName, aliasResponse.getPostalCode());
            }
            if (aliasResponse.getPointOfInitiationMethod() != null) {
                parseResult.getQrData().setPointOfInitiation(aliasResponse.getPointOfInitiationMethod());
                parseResult.getTagValues().put(QRCodeTag.POINT_OF_INITIATION.tagName, aliasResponse.getPointOfInitiationMethod());
            }
            parseResult.getQrData().setMerchantName(aliasResponse.getMerchantName());
            parseResult.getTagValues().put(QRCodeTag.MERCHANT_NAME.tagName, aliasResponse.getMerchantName());
            parseResult.getQrData().setMerchantCategoryCode(aliasResponse.getMerchantCategoryCode());
            parseResult.getTagValues().put(QRCodeTag.MERCHANT_CATEGORY_CODE.tagName, aliasResponse.getMerchantCategoryCode());
            parseResult.getQrData().setMerchantPan(aliasResponse.getRecipientPrimaryAccountNumber());
            parseResult.getTagValues().put(QRCodeTag.MERCHANT_PAN.tagName, aliasResponse.getRecipientPrimaryAccountNumber());
            // Codes that already match the table pattern pass through unchanged. Any other
            // non-null code is looked up in CurrencyEnum, and a null code is stored as null.
            String currencyCode = aliasResponse.getTransactionCurrencyCode();
            if (currencyCode != null) {
                byte patternKey = (byte) 60;
                // Codes that do not match the pattern are converted to their numeric form
                if (!Pattern.compile(decodeString(patternKey, (short) (patternKey | 0x103), (byte) encodedBytes[72])).matcher(currencyCode).matches()) {
                    currencyCode = CurrencyEnum.getCurrencyNumericCode(currencyCode);
                }
            }
            parseResult.getQrData().setCurrencyCode(currencyCode);
            parseResult.getTagValues().put(QRCodeTag.CURRENCY_CODE.tagName, currencyCode);
            // The indicator is compared with three table strings. The first clears both fee
            // fields, the second keeps only the fixed amount, and the third keeps only the
            // percentage. Other values leave the fee fields as they were.
            if (aliasResponse.getTipAndConvenienceFeeIndicator() != null) {
                parseResult.getQrData().setTipAndFeeIndicator(aliasResponse.getTipAndConvenienceFeeIndicator());
                parseResult.getTagValues().put(QRCodeTag.TIP_AND_FEE_INDICATOR.tagName, aliasResponse.getTipAndConvenienceFeeIndicator());
                String tipAndFeeIndicator = aliasResponse.getTipAndConvenienceFeeIndicator();
                byte[] bs = encodedBytes;
                if (decodeString((byte) bs[327], (short) 229, (byte) bs[265]).equals(tipAndFeeIndicator)) {
                    parseResult.getQrData().setConvenienceFeeAmount(null);
                    parseResult.getTagValues().put(QRCodeTag.CONVENIENCE_FEE_AMOUNT.tagName, null);
                    parseResult.getQrData().setConvenienceFeePercentage(null);
                    parseResult.getTagValues().put(QRCodeTag.CONVENIENCE_FEE_PERCENTAGE.tagName, null);
                } else if (decodeString((byte) bs[327], (short) 230, (byte) bs[265]).equals(tipAndFeeIndicator)) {
                    parseResult.getQrData().setConvenienceFeeAmount(aliasResponse.getConvenienceFeeAmount());
                    parseResult.getTagValues().put(QRCodeTag.CONVENIENCE_FEE_AMOUNT.tagName, aliasResponse.getConvenienceFeeAmount());
                    parseResult.getQrData().setConvenienceFeePercentage(null);
                    parseResult.getTagValues().put(QRCodeTag.CONVENIENCE_FEE_PERCENTAGE.tagName, null);
                } else if (decodeString((byte) bs[327], (short) 231, (byte) bs[265]).equals(tipAndFeeIndicator)) {
                    parseResult.getQrData().setConvenienceFeeAmount(null);
                    parseResult.getTagValues().put(QRCodeTag.CONVENIENCE_FEE_AMOUNT.tagName, null);
                    parseResult.getQrData().setConvenienceFeePercentage(aliasResponse.getConvenienceFeePercentage());
                    parseResult.getTagValues().put(QRCodeTag.CONVENIENCE_FEE_PERCENTAGE.tagName, aliasResponse.getConvenienceFeePercentage());
                }
            }
            // The alias path stops here without applyMerchantId, because the PAN has already come
            // from the response.
            SessionStore.getInstance().setParseResult(parseResult);
            return;
        }

        parseResult.setTransactionRecord(paymentData);
        parseResult.setAliasFields(aliasFields);
        SessionStore.getInstance().setParseResult(parseResult);
        applyMerchantId(merchantId);
    }

    /**
     * Stops scanning, sets scheme fields in card mode, plays the notification sound and vibrates
     * for 500 ms. It then starts ConfirmPaymentActivity with request code 2, passing paymentData,
     * merchantRequest, the mode flag, merchantId, fromID and the gallery bitmaps.
     */
    private void launchConfirmation(boolean fromID) {

        previewPaused = true;
        cameraView.releaseCamera();
        // Alias mode maps to case 0 and skips applyMerchantId.
        switch (aliasMode ? 0 : 1) {
            case 0:
                break;
            case 1:
                applyMerchantId(merchantId);
        }

        byte[] bs = encodedBytes;
        try {
            // Any exception from the sound or the vibration is printed and ignored, so the
            // confirmation screen still opens.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();

            ((Vibrator) (getApplicationContext().getSystemService(decodeString((byte) -bs[1], (short) 391, (byte) -bs[33])))).vibrate(500L);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, ConfirmPaymentActivity.class);
        intent.putExtra(decodeString((byte) bs[23], (short) 152, (byte) -bs[33]), paymentData);
        byte requestKey = (byte) 80;
        intent.putExtra(decodeString(requestKey, (short) (requestKey | 0x126), (byte) bs[327]), merchantRequest);
        intent.putExtra(decodeString((byte) bs[147], (short) 293, (byte) bs[269]), aliasMode);
        byte merchantKey = (byte) bs[28];
        intent.putExtra(decodeString(merchantKey, (short) (merchantKey | 0x23), (byte) -bs[203]), merchantId);
        intent.putExtra(decodeString((byte) bs[64], (short) 103, (byte) bs[87]), fromID);
        intent.putParcelableArrayListExtra(decodeString((byte) bs[64], (short) 340, (byte) bs[161]), galleryBitmaps);
        startActivityForResult(intent, 2);
    }

    /**
     * Marks the preview paused and releases the camera before the activity leaves the foreground.
     * Foreground NFC dispatch is stopped only when NFC handling is on and supported.
     */
    @Override
    public void onPause() {
        previewPaused = true;
        cameraView.releaseCamera();
        if(nfcEnabled && nfcChecker.getNfcSupported()){
            nfcChecker.stopForegroundDispatch(this);
        }
        super.onPause();
    }

    /**
     * Runs only in alias mode. The handler's callbacks route the response: fromScan distinguishes
     * a scanned alias already stored in SessionStore from one typed by the user.
     */
    private void validateAlias(final PayMerchantAliasData aliasData, final boolean fromScan) {
        if (aliasMode) {
            SessionStore.getInstance().getAliasHandler().doAliasValidation(aliasData, this, new PayMerchantAliasResponseHandler() {
                @Override
                public void onSuccess(Object o) {
                    onAliasResponse((AliasResponse) o);
                }

                // There are four cases. A typed alias with a response builds a fresh result. A
                // scanned alias with a response fills the stored result and confirms with fromID
                // true. A scanned alias without a response resumes the preview. A typed alias
                // without a response falls back to the local card check.
                public void onAliasResponse(AliasResponse response) {
                    progressDialog.hide();
                    if (response != null && !fromScan) {
                        // The response is passed to ConfigValidator before any of its fields are
                        // used.
                        ConfigValidator.validateAliasResponse(response);
                        // The typed alias is recorded both on the payment record and in the alias
                        // map.
                        paymentData.setAliasId(aliasData.getAliasData());
                        aliasFields.put(QRCodeTag.ALIAS_ID.tagName, aliasData.getAliasData());
                        currentParseResult = new ParseResult();
                        populateTransaction(currentParseResult, false, response);
                        launchConfirmation(false);
                    } else if (response != null) {
                        ConfigValidator.validateAliasResponse(response);
                        populateTransaction(SessionStore.getInstance().getParseResult(), true, response);
                        launchConfirmation(true);
                    } else if (fromScan) {
                        previewPaused = false;
                        MVisaUtil.showGlobalStatusMessage(ScanPayActivity.this, getString(R.string.mvisa_sdk_error_msg));
                    } else {
                        // Fallback without a response: the typed text is validated as a card-style
                        // merchant ID. If it passes, it is confirmed with a null alias response,
                        // which takes the non-alias path in populateTransaction.
                        validateMerchantId();
                        if (!merchantIdValid) {
                            MVisaUtil.showGlobalStatusMessage(ScanPayActivity.this, getString(R.string.mvisa_sdk_invalid_merchant_id));
                        } else {
                            currentParseResult = new ParseResult();
                            populateTransaction(currentParseResult, false, null);
                            showValidMerchantId(false);
                            launchConfirmation(false);
                        }
                    }
                }

                @Override
                public void onFailure(MVisaErrorObject object) {
                    // The spinner is hidden and, for scans, the preview resumes. The handler's
                    // message is shown when present, otherwise a default failure text.
                    progressDialog.hide();
                    if (fromScan) {
                        previewPaused = false;
                    }
                    if (object != null && object.getErrorMessage() != null) {
                        MVisaUtil.showGlobalStatusMessage(ScanPayActivity.this, object.getErrorMessage());
                    } else {
                        MVisaUtil.showGlobalStatusMessage(ScanPayActivity.this, getString(R.string.mvisa_sdk_merchant_alias_api_fail));
                    }
                }
            });
        }
    }

    /**
     * Rewrites the scheme fields from the first character of mId. All four record fields and three
     * tag values in the stored ParseResult are nulled first, so switching schemes leaves no stale
     * data. A leading 4 sets the Visa ID and PAN, 5 sets the Mastercard PAN, and 6 sets the NPCI
     * ID. SessionStore must already hold a ParseResult.
     */
    private void applyMerchantId(String mId){

        if (mId == null) {
            return;
        }

        char merchantID = mId.charAt(0);
        paymentData.setVisaMerchantId(null);
        paymentData.setVisaMerchantPan(null);
        paymentData.setMastercardPan(null);
        paymentData.setNpciId(null);
        SessionStore.getInstance().getParseResult().getTagValues().put(QRCodeTag.MERCHANT_PAN.tagName, null);
        SessionStore.getInstance().getParseResult().getTagValues().put(QRCodeTag.MASTER_CARD_PAN_1.tagName, null);
        SessionStore.getInstance().getParseResult().getTagValues().put(QRCodeTag.NPCIID1.tagName, null);
        switch (merchantID)
        {
            case '4': {
                byte[] bs = encodedBytes;
                paymentData.setVisaMerchantId(mId);
                // A table substring is removed from the ID and the trimmed rest is converted by
                // AgentIdCodec. The same conversion is written to the tag map below.
                paymentData.setVisaMerchantPan(AgentIdCodec.toPan(mId.replace(decodeString((byte) bs[138], (short) bs[36], (byte) bs[126]), "").trim()));
                SessionStore.getInstance().getParseResult().getTagValues().put(QRCodeTag.MERCHANT_PAN.tagName,
                        AgentIdCodec.toPan(mId.replace(decodeString((byte) bs[138], (short) bs[36], (byte) bs[126]), "").trim()));
                break;
            }
            case '5' :
                paymentData.setMastercardPan(mId);
                SessionStore.getInstance().getParseResult().getTagValues().put(QRCodeTag.MASTER_CARD_PAN_1.tagName, mId);
                break;
            case '6':
                paymentData.setNpciId(mId);
                SessionStore.getInstance().getParseResult().getTagValues().put(QRCodeTag.NPCIID1.tagName, mId);
                break;
            default:
                break;
        }


    }
    /**
     * Turns the camera flash on.
     */
    private void turnFlashOn() {
        // Returns early when the torch is already on or no camera is loaded. Otherwise the camera
        // parameters are read, the flash mode is set to a table string, the parameters are written
        // back, and the button is restyled.
        if (flashOn) {
            return;
        }
        if (camera == null){
            return;
        }

        cameraParameters = camera.getParameters();
        byte[] bs = encodedBytes;
        cameraParameters.setFlashMode(decodeString((byte) bs[28], (short) 159, (byte) bs[72]));
        camera.setParameters(cameraParameters);
        flashOn = true;
        flashButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.mvisa_sdk_flash_on_black));

        flashButton.setBackground(getResources().getDrawable(R.drawable.mvisa_sdk_circular_drawable_white));
    }

    /**
     * Disabling the camera flash
     */
    private void turnFlashOff()
    {
        // Switching on the flag gives case 1 when the torch is on. Without a camera the method
        // returns and leaves flashOn true.
        switch (flashOn ? 1 : 0) {
            case 0:
                break;
            case 1:
                if (camera == null) {
                    return;
                }
                // Writes a table flash mode back to the camera and restores the default button
                // look.
                cameraParameters = camera.getParameters();
                byte[] bs = encodedBytes;
                cameraParameters.setFlashMode(decodeString((byte) -bs[127], (short) (keyOffset - 1), (byte) bs[178]));
                camera.setParameters(cameraParameters);
                flashOn = false;
                flashButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.mvisa_sdk_default_font_color));
                flashButton.setBackgroundColor(Color.TRANSPARENT);
                flashButton.setBackground(getResources().getDrawable(R.drawable.mvisa_sdk_circular_drawable));
                break;
            default:
                break;
        }
    }

    /**
     * Loads the camera with the preview callback and updates the NFC hint.
     */
    @Override
    public void onResume()
    {
        // Re-arms the gallery button and builds a new NFC helper for the table MIME type that
        // onNewIntent also checks. The camera is reloaded and frames are allowed again before
        // focus and NFC hint are set.
        super.onResume();
        galleryEnabled=true;
        byte[] bs = encodedBytes;
        nfcChecker = new NfcForegroundHelper(this, decodeString((byte) bs[28], (short) 310, (byte) bs[161]));

        camera=cameraView.loadCamera(previewCallback);
        previewPaused = false;

        // The first table focus mode is preferred and the second is the fallback. When neither is
        // supported, the parameters are written back unchanged.
        if (camera!=null)  {
            Camera.Parameters parameters = camera.getParameters();
            String continuousFocus = decodeString((byte) bs[290], (short) 276, (byte) bs[327]);
            if (parameters.getSupportedFocusModes().contains(continuousFocus)) {
                parameters.setFocusMode(continuousFocus);
            }
            else if (parameters.getSupportedFocusModes().contains(decodeString((byte) bs[290], (short) -bs[108], (byte) bs[112])))
            {
                parameters.setFocusMode(decodeString((byte) bs[290], (short) -bs[108], (byte) bs[112]));
            }
            try
            {
                // setParameters can throw RuntimeException. The exception is logged so the screen
                // still resumes with the camera's current settings.
                camera.setParameters(parameters);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                Log.d(logTag, decodeString((byte) 46, (short) 122, (byte) encodedBytes[140]));
            }
        }

        // The NFC hint and icon are shown only when the preference, device support and the system
        // NFC switch all allow it.
        if (nfcEnabled&&nfcChecker.getNfcSupported()&&nfcChecker.getNfcEnabled()) {
            nfcInstruction.setVisibility(View.VISIBLE);
            nfcIcon.setVisibility(View.VISIBLE);
        } else {
            nfcInstruction.setVisibility(View.INVISIBLE);
            nfcIcon.setVisibility(View.INVISIBLE);
        }
    }

    /** Shows the list of errors of the current parse result. */
    private void showErrorDialog()
    {
        // The same preference file and key as in onNewIntent decide between the dialog and a short
        // status message.
        byte[] bs = encodedBytes;
        if(getSharedPreferences(decodeString((byte) bs[290], (short) 349, (byte) bs[321]), 0)
                .getBoolean(decodeString((byte) bs[64], (short) (keyOffset + 1), (byte) bs[29]), false)){
            cameraView.releaseCamera();
            scanEnabled = false;
            frameContainer.setBackgroundColor(Color.BLACK);
            errorDialog.startAnimation(bottomUp);
            errorDialog.setVisibility(View.VISIBLE);
            errorList.setAdapter(new ErrorListAdapter(getApplicationContext(), currentParseResult.getErrorMessages()));


            // Closing restores the frame, re-enables scanning and reloads the camera with the
            // preview callback.
            errorDialogCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.startAnimation(bottomDown);
                    errorDialog.setVisibility(View.INVISIBLE);
                    frameContainer.setBackgroundColor(Color.TRANSPARENT);
                    scanEnabled = true;
                    camera=cameraView.loadCamera(previewCallback);
                }
            });



            // Reports the current errors to the host as a single TLV map entry, the same way as
            // the handler set in onNewIntent, but with its own table.
            emailButton.setOnClickListener(new View.OnClickListener()
            {
                private final byte[] keyBytes = {13, -81, -109, 33, 46, 1, -2, 4, -46, 45, -10, 2, 15};

                @Override
                public void onClick(View v)
                {
                    scanEnabled = true;
                    PayMerchantResponse mockResponse;
                    mockResponse = new PayMerchantResponse();
                    HashMap<String, Object> mockResp = new HashMap<>();
                    byte b = (byte) (keyBytes[5] - 1);
                    byte b1 = (byte) b;
                    mockResp.put(decode(b, b1, (byte) b1).intern(), currentParseResult.getErrorMessages());
                    mockResponse.setmVisaTlvHashmap(mockResp);
                    ScanPayActivity.this.sendPayMerchantResponse(mockResponse);
                }

                // Length shrinks by three per unit of lengthKey, the index moves four per unit of
                // indexKey, and the start value drops three per unit of valueKey. Each later byte
                // adds the next delta minus one.
                private String decode(short indexKey, int valueKey, byte lengthKey) {
                    int length = 10 - lengthKey * 3;
                    byte[] data = keyBytes;
                    int index = 3 - indexKey * 4;
                    int value = 69 - valueKey * 3;
                    byte[] out = new byte[length];
                    int last = length - 1;
                    if (data == null) {
                        value = last + value - 1;
                    }
                    int pos = 0;
                    while (true) {
                        out[pos] = (byte) value;
                        if (pos == last) {
                            return new String(out, 0);
                        }
                        pos++;
                        index++;
                        value = value + data[index] - 1;
                    }
                }
            });

        } else {
            scanEnabled = true;
            MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
        }

    }

    /**
     * Ignores a result that is the same object as the previous one. Errors open the error path and
     * flag the capture view. Unsupported data shows a message and drops its record. A clean result
     * is stored, and in alias mode an alias ID without a merchant account is validated first, with
     * the preview paused until a callback resumes it.
     */
    private void handleParseResult(ParseResult parseResult) {
        if (lastParseResult != parseResult) {
            if (parseResult != null && parseResult.getErrors() != null && !parseResult.getErrors().isEmpty()) {
                showErrorDialog();
                cameraView.setErrorState(true);
            } else if (parseResult != null && parseResult.getQrData().isUnsupported()) {
                MVisaUtil.showGlobalStatusMessage(this, getString(R.string.mvisa_sdk_error_msg));
                parseResult.setTransactionRecord((TransactionRecord) null);
            } else if (parseResult != null && parseResult.getQrData() != null && (parseResult.getErrors() == null || parseResult.getErrors().isEmpty())) {
                SessionStore.getInstance().setParseResult(parseResult);
                if (aliasMode && parseResult.getQrData().getAliasId() != null && parseResult.getQrData().getMerchantAccount() == null) {
                    PayMerchantAliasData data = new PayMerchantAliasData();
                    data.setAliasData(parseResult.getQrData().getAliasId());
                    previewPaused = true;
                    progressDialog.show();
                    validateAlias(data, true);
                    return;
                }
                proceedToConfirmation();
            }
        }
    }

    /**
     * Plays the notification sound and vibrates, ignoring any failure, then starts
     * ConfirmPaymentActivity with request code 2. The result stays in SessionStore, so only
     * merchantRequest and the bitmaps travel as extras. Scanning stops right after the launch.
     */
    private void proceedToConfirmation() {
        byte[] bs = encodedBytes;
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();

            ((Vibrator) (getApplicationContext().getSystemService(decodeString((byte) -bs[1], (short) 391, (byte) -bs[33])))).vibrate(500L);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this.getApplicationContext(), ConfirmPaymentActivity.class);
        byte requestKey = (byte) 80;
        intent.putExtra(decodeString(requestKey, (short) (requestKey | 0x126), (byte) bs[327]), merchantRequest);
        intent.putParcelableArrayListExtra(decodeString((byte) bs[64], (short) 340, (byte) bs[161]), galleryBitmaps);
        startActivityForResult(intent, 2);
        previewPaused = true;
        cameraView.releaseCamera();
    }

    /**
     * Request code 1 is the gallery chooser, 2 the confirmation screen and 3
     * PayMerchantQRSelectActivity.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A picked image URI is forwarded to PayMerchantQRSelectActivity together with the mode
        // flag, and request code 3 brings its outcome back.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if(data.getData() != null) {
                selectedImageUri = data.getData();

                byte[] bs = encodedBytes;
                String filePath = decodeString((byte) (bs[28] + 1), (short) bs[147], (byte) -bs[117]) + selectedImageUri;
                try {
                    Intent intent = new Intent(this, PayMerchantQRSelectActivity.class);
                    intent.putExtra(decodeString((byte) bs[64], (short) 301, (byte) bs[161]), aliasMode);
                    intent.putExtra(decodeString((byte) bs[216], (short) bs[138], (byte) -bs[117]), selectedImageUri);
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    decodeString((byte) bs[85], (short) 323, (byte) bs[327]);
                    String logMessage = decodeString((byte) -bs[27], (short) bs[29], (byte) bs[161]) + e.getLocalizedMessage();

                    e.printStackTrace();
                }

            }
        }
        // A confirmed payment closes this screen as well.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            finish();
        }
        if (requestCode == 3) {
            // The select screen leaves its parse result in SessionStore. Result code 5 sends the
            // stored alias ID through validateAlias as a scan, and result code 6 goes straight to
            // confirmation.
            transaction = SessionStore.getInstance().getParseResult();

            if (resultCode == 5) {
                PayMerchantAliasData aliasData = new PayMerchantAliasData();
                aliasData.setAliasData(transaction.getQrData().getAliasId());
                progressDialog.show();
                validateAlias(aliasData, true);
            }
            if (resultCode == 6) {
                proceedToConfirmation();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Frees the bitmap memory and drops the reference so it is not reused.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * Resets the manual entry screen.
     */
    @Override public void onStop()
    {
        // Hides the entry panel, clears both fields and shows the bottom bar, so the next visit
        // opens on the scanner.
        super.onStop();
        enterIdScreen.setVisibility(View.INVISIBLE);
        if (enterIdText.getText() != null) {
            enterIdText.setText("");
        }
        if (enterTextField.getText() != null) {
            enterTextField.setText("");
        }
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds an interned string from encodedBytes. The first byte is base plus 32. Each later
     * byte adds the delta at the next index, starting at offset plus 4. The length is 34 minus
     * lengthKey; for example, lengthKey 30 gives four bytes built from three deltas at offset plus
     * 4 through offset plus 6.
     */
    private static String decodeString(short base, int offset, short lengthKey) {
        int index = offset + 4;
        int length = 34 - lengthKey;
        byte[] data = encodedBytes;
        int value = base + 32;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value += index;
            index++;
        }
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            value += data[index];
            index++;
            pos++;
        }
    }

    /**
     * Fills the shared delta table and keyOffset. The static initializer calls it before any
     * decodeString use.
     */
    private static void initEncodedBytes() {
        encodedBytes = new byte[]{20, -86, -93, 70, 7, 11, -7, -12, 15, 19, -21, 2, 11, 4, -11, 6, -1, -78, 27, -3, -1,
                -7, -71, 77, -4, 4, -8, -69, 84, 5, -9, -11, -43, -26, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53,
                55, 19, -4, -2, -17, -51, 38, -19, 6, 12, -1, 6, -11, 5, 7, -6, 6, -2, -70, 73, -13, -5, 1, 10, -3, -9,
                -73, 29, 1, 13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 38, -15, -2, 5,
                23, -27, 5, 10, -16, 12, 7, -17, 13, -13, -1, 10, -50, 43, -3, -8, 18, -45, 44, -3, -2, -28, 1, -15,
                44, -11, 1, -15, 19, -4, 33, -79, 68, 1, 17, -13, -6, 2, -69, 83, 2, -5, 0, -1, 3, 2, -84, 70, 9, 3,
                -82, 65, 20, -1, -5, -9, 9, -12, 18, -2, 9, -13, 10, -18, -13, 24, 10, -5, 3, -15, 5, 10, -37, 24, -3,
                -20, 33, 4, -11, 6, -1, -31, 31, -9, 0, 10, -31, -8, 10, 0, 11, 11, -3, -5, -3, 19, -11, 6, -1, -28,
                19, 12, 4, -12, 9, -13, -1, -30, 41, 3, -34, -30, 27, 13, -10, 14, -3, -6, -5, -54, 66, -11, 13, -5,
                -4, 10, 0, -10, 6, -1, -64, 21, -2, 12, -8, 13, -17, 1, 2, 3, 5, 2, 5, -1, -21, 14, -8, 15, -12, 7, -11,
                13, -10, 14, -3, -6, -5, -54, 64, -8, -3, -53, 51, 2, 17, -11, 6, -1, -64, 32, -10, 1, 1, 25, -27, 5,
                10, -16, 12, 7, -17, 13, -13, -1, 12, -1, 6, -11, 5, 7, -6, 6, -2, -70, 67, -7, -6, 17, 1, -3, -13, 11,
                -3, -8, 18, -45, 38, -11, 6, 10, -35, -30, 27, -12, 43, -3, -8, 18, -15, 19, -4, -69, 65, -4, -11, 8,
                5, 8, 23, -72, 74, 16, -2, 13, -29, 33, -47, 44, -11, 1, -31, 44, -17, 6, 6, -8, 9, 6, 10, 0, 2, -16,
                13, -38, 35, -8, 8, 12, -2, -63, 72, -13, 10, -18, -51, 63, 9, -13, 10, -18, -51, 62, 3, -12, -2, 11,
                -13, 17, 2, -13, 1, 13, -15, 24, -44, 24, 13, -15, 5, -7, 13, 6, -34, 19, 12, 4, -16, 14, 1, -13, -7,
                16, -17, 19, -5, 3, 19, 16, -15, -7, 9, 0};
        // Offset used as a base for some decodeString calls; see the keyOffset field.
        keyOffset = 176;
    }
}
