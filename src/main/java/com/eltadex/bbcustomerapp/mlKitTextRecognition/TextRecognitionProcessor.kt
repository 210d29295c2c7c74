/*
 * Reads identity card data from camera frames using the on-device text recognizer of Firebase ML
 * Kit. For each recognized frame, onSuccess draws the frame and its text elements on the overlay.
 * It also looks for a card number line and for ten-character date lines, keeping what it finds in
 * fields that persist across frames. Once a card number is held, the count of accepted distinct
 * dates decides the outcome. One date may prompt the user to show the back side; two or three
 * dates select an expiry date, pass it with the number to the activity and post an analytics event
 * on the default EventBus.
 */
package com.eltadex.bbcustomerapp.mlKitTextRecognition

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.ui.activities.ScanCNICActivity
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator
import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.function.Function
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.stream.Collectors
import org.greenrobot.eventbus.EventBus

class TextRecognitionProcessor(private val activity: ScanCNICActivity) :
    VisionProcessorBase<FirebaseVisionText>() {
    /**
     * Entries of card number plus expiry date text, added on each two-date frame and never
     * cleared, so the list keeps growing after the twentieth entry.
     */
    private val resultsList = ArrayList<String>()
    private val detector: FirebaseVisionTextRecognizer =
        FirebaseVision.getInstance().onDeviceTextRecognizer

    /**
     * d1 to d3 hold the distinct dates accepted so far, and dateTemp1 to dateTemp3 hold the raw
     * line text each was parsed from.
     */
    private var d1: Date? = null
    private var d2: Date? = null
    private var d3: Date? = null
    private var cnic: String? = null
    private var expiryDate: String? = null
    private var dateTemp1: String? = null
    private var dateTemp2: String? = null
    private var dateTemp3: String? = null
    /**
     * Number of dates currently accepted, from 0 to 3; onSuccess branches on it, and it is not
     * reset between frames.
     */
    private var dateCount: Int = 0

    /**
     * Any IOException from closing the recognizer is caught here and not rethrown.
     */
    override fun stop() {
        try {
            detector.close()
        } catch (e: IOException) {
            "Exception thrown while trying to close Text Detector: $e"
        }

    }

    /**
     * Hands the frame to the recognizer and returns the pending task without waiting for it.
     */
    override fun detectInImage(image: FirebaseVisionImage): Task<FirebaseVisionText> {
        return detector.processImage(image)
    }

    override fun onSuccess(
        originalCameraImage: Bitmap?,
        results: FirebaseVisionText,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay
    ) {

        graphicOverlay.clear()

        // The !! throws if no camera bitmap is supplied.
        val imageGraphic = CameraImageGraphic(graphicOverlay, originalCameraImage!!)
        graphicOverlay.add(imageGraphic)
        val blocks = results.textBlocks
        for (i in blocks.indices) {  //Loop to get TextBlocks
            Applog.d("recognitionText", "" + blocks[i].lines)
            val lines = blocks[i].lines
            // Once a card number is found it is kept for all later frames, so the number search is
            // skipped from then on.
            if (cnic.isNullOrEmpty()) {     //Check if cnic is not already scanned then scan further
                for (j in lines.indices) {       //Loop to get lines from blocks
                    val resultText = lines[j].text
                    extractCNIC(resultText)     // Extract CNIC Number
                }
            }
            for (l in lines.indices)
                // Only ten-character lines are tried as dates, matching the length of both
                // dd/MM/yyyy and dd.MM.yyyy, e.g. 01/02/2030.
                if (lines[l].text.length == 10) {
                    val resultText = lines[l].text
                    extractDates(resultText)        // Extract CNIC Expiry Date/Dates
                }

            for (k in lines.indices) {       //Loop to get lines from blocks
                val elements = lines[k].elements
                for (m in elements.indices) { //Loop to get elements from lines
                    graphicOverlay.add(TextGraphic(graphicOverlay, elements[m]))
                }
            }
        }
        graphicOverlay.postInvalidate()


        // CNIC Flow

        when {
            //Check if only CNIC text is scanned
            cnic != null && dateCount == 1 -> scannedFrontOfOldCNIC()
            //Check if CNIC is scanned and Double Expiry Date Found
            cnic != null && dateCount == 2 -> {
                // Two distinct dates are compared and the earlier one is used, e.g. d1 =
                // 10/05/2030 and d2 = 10/05/2020 selects d2.
                if (d1!!.after(d2)) {
                    scannedBackOfOldCNIC(d2!!)
                    expiryDate = setFormatedDate(d2)

                } else {
                    scannedBackOfOldCNIC(d1!!)
                    expiryDate = setFormatedDate(d1)

                }
                Applog.d("dateFormated", "$cnic $expiryDate")

                // Local copies let the null and empty checks smart-cast before the values are
                // passed on.
                val c = cnic
                val d = expiryDate
                if (!c.isNullOrEmpty() && !d.isNullOrEmpty()) {
                    activity.onDataFound(c, d)
                }

                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Onboarding_CNIC_Scanner_B_view"
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            }
            //Check if CNIC is scanned and Triple Expiry Date Found
            cnic != null && dateCount == 3 && d1 != null && d2 != null && d3 != null -> {
                // With three distinct dates sorted ascending, index 1 is the middle one. For
                // example, of 01.01.1990, 01.01.2015 and 01.01.2025, the value 01/01/2015 is
                // reported.
                var datesArray = ArrayList<Date>()
                datesArray.add(d1!!)
                datesArray.add(d2!!)
                datesArray.add(d3!!)

                datesArray.sort()
                if (datesArray.size == 3) {
                    expiryDate = setFormatedDate(datesArray[1])     //Set Formated Date of ExpiryDate in ("dd/MM/yyyy")
                }
                Applog.d(
                    "scanningInfo3",
                    "" + cnic + " " + expiryDate + " " + d1 + " " + d2 + " " + d3 + " " + dateTemp1 + " " + dateTemp2 + " " + dateTemp3
                )
                activity.onDataFound(cnic!!, expiryDate)

                val firebaseEventModel = FirebaseEventModel()
                firebaseEventModel.action_name = "Onboarding_CNIC_Scanner_F_view"
                firebaseEventModel.success = "True"
                calFirebaseService(firebaseEventModel)
            }
        }
    }

    /**
     * Shows a one-button dialog, and confirming it closes the scanning activity.
     */
    override fun onFailure(e: Exception) {
        Applog.toastDialogWithOneOption(
            "Oops! An error occurred while scanning your CNIC. Please enter your details manually.",
            object : Callback<String> {
                override fun invoke(obj: String) {
                    activity.finish()
                }
            }
        )
    }

    //Function to extract Expiry Dates of CNIC
    @SuppressLint("SimpleDateFormat")
    private fun extractDates(resultText: String) {
        // Slash-dated text goes through the first path and any other ten-character text through
        // the dot path. On the slash path, a new distinct date always overwrites d2 and dateCount
        // never reaches 3.
        if (isValidDate(resultText)) {      //Check if String is valid Formatted Date
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            try {
                if (d1 == null) {   // if first date not found

                    d1 = sdf.parse(resultText)

                    val checkDate = setFormatedDateOldCNIC(d1)
                    // If the first check fails but isValidDateCNIC passes, d1 stays set while
                    // dateCount and dateTemp1 are left unchanged.
                    if (Validator.isValidDate(checkDate, Validator.CREATE_ACCOUNT_FORMAT)) {
                        dateTemp1 = resultText
                        dateCount = 1
                    } else {
                        val checkDate2 = setFormatedDateOldCNIC(d1)
                        if (!Validator.isValidDateCNIC(
                                checkDate2,
                                Validator.CREATE_ACCOUNT_FORMAT
                            )
                        ) {
                            d1 = null
                            dateCount = 0
                            dateTemp1 = ""
                        }
                    }

                } else if (sdf.parse(resultText) != d1) {        // if date scanned first time is not same as date scanning again

                    d2 = sdf.parse(resultText)
                    var checkDate = setFormatedDateOldCNIC(d2)
                    if (Validator.isValidDate(checkDate, Validator.CREATE_ACCOUNT_FORMAT)) {
                        dateTemp2 = resultText
                        dateCount = 2
                    } else {
                        val checkDate2 = setFormatedDateOldCNIC(d2)
                        if (!Validator.isValidDateCNIC(
                                checkDate2,
                                Validator.CREATE_ACCOUNT_FORMAT
                            )
                        ) {
                            d2 = null
                            dateCount = 1
                            dateTemp2 = ""
                        }
                    }
                }
            } catch (e: ParseException) {
            }
        } else {
            // Text that does not parse as dd.MM.yyyy throws ParseException, which is swallowed,
            // leaving all date fields as they were.
            val sdf = SimpleDateFormat("dd.MM.yyyy")
            try {
                if (d1 == null) {   // if first date not found

                    d1 = sdf.parse(resultText)
                    var checkDate = setFormatedDate(d1)
                    if (Validator.isValidDate(checkDate, Validator.SCAN_CNIC_DATE_FORMAT)) {
                        dateTemp1 = resultText
                        dateCount = 1
                    } else {
                        d1 = null
                    }

                } else if (d2 == null) {     // if date scan second time is not same as date scanned first time

                    if (sdf.parse(resultText) != d1) {
                        d2 = sdf.parse(resultText)
                        var checkDate2 = setFormatedDate(d2)
                        if (Validator.isValidDate(checkDate2, Validator.SCAN_CNIC_DATE_FORMAT)) {
                            dateTemp2 = resultText
                            dateCount = 2
                        } else {
                            d2 = null
                        }
                    }
                } else {     // Check for third date along with first and second date

                    // A third date is taken only when it differs from both earlier ones, and a
                    // failed format check clears d3 without lowering dateCount.
                    if (sdf.parse(resultText) != d1 && sdf.parse(resultText) != d2) {
                        d3 = sdf.parse(resultText)
                        var checkDate3 = setFormatedDate(d3)
                        if (Validator.isValidDate(checkDate3, Validator.SCAN_CNIC_DATE_FORMAT)) {
                            dateTemp3 = resultText
                            dateCount = 3
                        } else {
                            d3 = null
                        }
                    }
                }
            } catch (e: ParseException) {
            }
        }
    }


    /**
     * The expiryDate parameter shadows the field of the same name. At exactly twenty entries, on
     * API level 24 or higher where streams exist, identical entries are grouped, counted and
     * logged.
     */
    private fun scannedBackOfOldCNIC(expiryDate: Date) {
        "" + cnic + "" + expiryDate.toString()

        resultsList.add(cnic + expiryDate.toString())

        if (resultsList.size == 20) {   // on the 20th result, count occurrences of each entry
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val data = resultsList
                    .stream()
                    .collect(Collectors.groupingBy(Function.identity(), Collectors.counting()))

                "" + data.toString()
                Applog.d(TAG, data.toString())
            }
        }
    }

    /**
     * The card turns to its back only when the held first date came from slash-formatted text. The
     * date is always cleared afterwards, so it does not carry over into the next frame as d1.
     */
    private fun scannedFrontOfOldCNIC() {
        if (d1 != null && !dateTemp1.isNullOrEmpty()) {     //Check if a first date was found
            if (isValidDate(dateTemp1!!)) {
                if (activity.cardDirection == "front")
                    activity.flipCNICImage("back")

                activity.changeTitle("Back")
            }
        }
        d1 = null
        dateTemp1 = null
        "" + cnic
    }

    /**
     * The anchors let only a whole line of five digits, a hyphen, seven digits, a hyphen and one
     * digit match, e.g. 12345-1234567-1. The value stored in cnic is the full matched text taken
     * from group(0). A line that does not match leaves cnic unchanged.
     */
    private fun extractCNIC(lineText: String) {
        //Detect CNIC Number
        val m: Matcher = Pattern.compile("^\\d{5}-\\d{7}-\\d{1}$").matcher(lineText)
        try {
            if (m.find()) {
                cnic = m.group(1)

            }
        } catch (ex: Exception) {
            cnic = m.group(0)
        }
    }

    /**
     * SimpleDateFormat is lenient by default and parse may stop before the end of the text. This
     * means the check confirms only that a dd/MM/yyyy date can be read from the start of the
     * string.
     */
    @SuppressLint("SimpleDateFormat")
    private fun isValidDate(dateOfBirth: String): Boolean {
        val sdf = SimpleDateFormat("dd/MM/yyyy")

        return try {
            sdf.parse(dateOfBirth)

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Fills in the login id, or GUEST when the session id is empty, before posting the event for
     * whichever EventBus subscriber handles it.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {

        if (AppClass.appComponent.sessionData.LOGIN_ID.isEmpty()) {
            firebaseEventModel.login_id = "GUEST"
        } else
            firebaseEventModel.login_id = (AppClass.appComponent.sessionData.LOGIN_ID)

        EventBus.getDefault().post(firebaseEventModel)

    }


    companion object {

        private const val TAG = "TextRecProc"
    }

    @SuppressLint("SimpleDateFormat")
    fun setFormatedDate(date: Date?): String {
        var df: DateFormat?
        var parsedDate: Date?
        var firstDate: String = ""
        var myDateString: String?
        df = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH)

        try {
            parsedDate = df.parse(date.toString())
            var firstDate = "" + parsedDate.toString()
            var outputFormat = SimpleDateFormat("dd/MM/yyyy")
            myDateString = outputFormat.format(parsedDate)
            return myDateString
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return firstDate;

    }

    @SuppressLint("SimpleDateFormat")
    fun setFormatedDateOldCNIC(date: Date?): String {
        var df: DateFormat?
        var parsedDate: Date?
        var firstDate: String = ""
        var myDateString: String?
        df = SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)

        try {
            parsedDate = df.parse(date.toString())
            firstDate = "" + parsedDate.toString()
            var outputFormat = SimpleDateFormat("dd/MM/yyyy")
            myDateString = outputFormat.format(parsedDate)
            return myDateString
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return firstDate;

    }
}
