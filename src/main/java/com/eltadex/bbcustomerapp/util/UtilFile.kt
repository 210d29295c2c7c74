/*
 * Opens a URI through an ACTION_VIEW intent with the given MIME type, video/mp4 by default.
 */
package com.eltadex.bbcustomerapp.util

import android.content.Intent
import android.net.Uri
import com.eltadex.bbcustomerapp.AppClass

fun playAudioVideo(uri:Uri, mimeType:String = "video/mp4"){
    val intent = Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mimeType);
    AppClass.mContext?.get()!!.startActivity(intent);
}
