package com.eltadex.bbcustomerapp.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseActivity
import com.eltadex.bbcustomerapp.databinding.ActivityScanCnicBinding
import com.eltadex.bbcustomerapp.mlKitTextRecognition.CameraSource
import com.eltadex.bbcustomerapp.mlKitTextRecognition.TextRecognitionProcessor

/**
 * Scans a CNIC with the back camera. Text recognition reads the card's number and dates frame
 * after frame, asks for the back of an old card when it has read the front, and once the number
 * and the date are read, returns them to the caller as RESULT_OK with the extras "CNIC" and
 * "ExpiryDate". "Enter manually" (bound in the layout) and back leave without a result.
 */
class ScanCNICActivity : BaseActivity() {

    /** The side of the card asked for: "front" or "back". */
    var cardDirection = "front"

    private lateinit var binding: ActivityScanCnicBinding
    private lateinit var cameraSource: CameraSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_cnic)
        binding.scanActivity = this
        binding.back.setOnClickListener { finish() }
        flipCNICImage(cardDirection)

        cameraSource = CameraSource(this, TextRecognitionProcessor(this), binding.fireFaceOverlay)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without the camera there is nothing to scan: the caller's form is filled by hand.
        if (requestCode == CAMERA_PERMISSION_REQUEST &&
            (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        ) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            binding.firePreview.start(cameraSource)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.firePreview.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSource.release()
    }

    /** Shows the side of the card to hold up: "front" or "back". */
    fun flipCNICImage(direction: String) {
        cardDirection = direction
        binding.cnicImage.setImageResource(
            if (direction == "back") R.drawable.cnic_back else R.drawable.cnic_front
        )
    }

    /** side: "Front" or "Back". */
    fun changeTitle(side: String) {
        binding.cnicTitle.text = "Scan the ${side.lowercase()} of your CNIC"
    }

    fun onDataFound(cnic: String, expiryDate: String?) {
        val data = Intent()
        data.putExtra("CNIC", cnic)
        data.putExtra("ExpiryDate", expiryDate)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUEST = 400
    }
}
