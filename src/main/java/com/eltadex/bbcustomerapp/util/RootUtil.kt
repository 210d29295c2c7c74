package com.eltadex.bbcustomerapp.util

import android.os.Build
import java.io.File

object RootUtil {

    /**
     * These paths are only tested for existence; nothing is run.
     */
    private val suPaths = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    )

    // Rooted: a build signed with test keys, or an su binary (or Superuser app) on the device.
    fun isDeviceRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
}
