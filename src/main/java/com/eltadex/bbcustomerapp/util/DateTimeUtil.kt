package com.eltadex.bbcustomerapp.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateTimeUtil {

    fun getDateIn_M_D_Yformat(date: Date): String {
        val dateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())

        return dateFormat.format(date)
    }

    fun getDateTime(date: Date): String {
        val dateFormat = SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault())
        return dateFormat.format(date)
    }


    /**
     * The input is read as "yyyy-MM-dd HH:mm:ss" in the device zone, then shifted by the zone
     * offset in effect at that time, daylight saving included; for "2024-01-05 10:00:00" at
     * +05:30 the result is "05 Jan, 2024, 03:30 PM".
     * Unparseable input is returned unchanged.
     */
    fun getFormatted(timeStr: String): String {
        try {
            val outputFormat = SimpleDateFormat("dd MMM, yyyy, hh:mm a", Locale.getDefault())
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val parsedDate = inputFormat.parse(timeStr)
            val cal = GregorianCalendar()
            cal.time = parsedDate
            // getOffset includes daylight saving for the given instant.
            cal.add(Calendar.MILLISECOND, cal.timeZone.getOffset(parsedDate.time))
            return outputFormat.format(cal.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return timeStr
    }

    private fun getTimeZoneHour(): Int {
        val mTimeZone = GregorianCalendar().timeZone
        val mGMTOffset = mTimeZone.rawOffset
        return TimeUnit.MILLISECONDS.toHours(mGMTOffset.toLong()).toInt()
    }

    /**
     * Minutes are the part of the offset beyond whole hours: +05:30 gives 30; a negative offset
     * such as -03:30 gives -30, matching the sign of the hours.
     */
    private fun getTimeZoneMinutes(): Int {
        var mTimeZone: TimeZone
        mTimeZone = GregorianCalendar().timeZone
        val mGMTOffset = mTimeZone.rawOffset
        val hours = TimeUnit.MILLISECONDS.toHours(mGMTOffset.toLong())
        return TimeUnit.MILLISECONDS.toMinutes(
            mGMTOffset.toLong() - TimeUnit.HOURS.toMillis(
                hours
            )
        ).toInt()
    }
}
