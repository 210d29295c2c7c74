package com.eltadex.bbcustomerapp.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseActivity

/**
 * The update screen SplashController.showAppUpdate opens: it shows the message and version of
 * appComponent.appUpdateResponse (filled from the handshake), and Update opens its download link.
 * A soft update (IS_HARD_UPDATE other than "1") can be skipped: Later counts one more skip in
 * SOFT_UPDATE_COUNT, which the splash compares with the server's limit, and opens login. This
 * screen stays under login, so Back from login closes the app (AuthenticationActivity).
 */
class AppUpdate : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)

        val updateData = AppClass.appComponent.appUpdateResponse.appUpdateData
        findViewById<TextView>(R.id.appUpdate_messageTV).text = updateData?.UPDATE_MESSAGE
        findViewById<TextView>(R.id.appUpdate_versionTV).text = "Version ${updateData?.APP_VERSION ?: ""}"

        findViewById<Button>(R.id.appUpdate_updateBtn).setOnClickListener {
            val link = updateData?.DOWNLOAD_LINK
            val url = if (link.isNullOrEmpty()) "https://play.google.com/store/apps/details?id=$packageName" else link
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        val laterBtn = findViewById<Button>(R.id.appUpdate_laterBtn)
        if (updateData?.IS_HARD_UPDATE == "1") {
            laterBtn.visibility = View.GONE
        } else {
            laterBtn.setOnClickListener {
                val sharePrefMgr = AppClass.appComponent.sharePrefMgr
                val skips = sharePrefMgr.getString("SOFT_UPDATE_COUNT", "0")!!.toInt() + 1
                sharePrefMgr.putString("SOFT_UPDATE_COUNT", skips.toString())
                startActivity(Intent(this, AuthenticationActivity::class.java))
            }
        }
    }
}
