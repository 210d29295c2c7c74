/*
 * Binds one tenure row. It computes the days left from the tenure's total and elapsed time,
 * chooses a matured, unlocked or locked look from STATE, and writes the amount and duration text.
 * A failed cast or number parse is caught and printed, which leaves the row partly updated.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Tenure

class TenureListViewHolder(holder: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(holder) {
    private val holder = holder

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val tenure = data as Tenure
            // Both fields are parsed with toInt, so text that is not a number throws and skips the
            // rest of the binding. For example, TOTAL_TIME "90" and ELAPSED_TIME "30" give 60.
            val daysLeft = tenure.TOTAL_TIME.toInt() - tenure.ELAPSED_TIME.toInt()
            // STATE is compared ignoring case. Any value other than "matured" or "unlocked",
            // including null-like or unknown text, falls into the locked branch.
            if (tenure.STATE.equals("Matured", ignoreCase = true)) {
                holder.findViewById<LinearLayout>(R.id.layoutDaysLeft).visibility = View.GONE
                holder.findViewById<ImageView>(R.id.imgLock).visibility = View.GONE
                holder.findViewById<ImageView>(R.id.imgChk).visibility = View.VISIBLE
            } else if (tenure.STATE.equals("unlocked", ignoreCase = true)) {
                holder.findViewById<ImageView>(R.id.imgChk).visibility = View.GONE
                holder.findViewById<LinearLayout>(R.id.layoutDaysLeft).visibility = View.VISIBLE
                holder.findViewById<TextView>(R.id.txtDaysLeft).text = "" + daysLeft
                holder.findViewById<ImageView>(R.id.imgLock).visibility = View.GONE
            } else {
                holder.findViewById<ImageView>(R.id.imgChk).visibility = View.GONE
                holder.findViewById<LinearLayout>(R.id.layoutDaysLeft).visibility = View.VISIBLE
                holder.findViewById<TextView>(R.id.txtDaysLeft).text = "" + daysLeft
                // Only the locked branch sets this background, so the other two branches leave it
                // as it was.
                holder.findViewById<ConstraintLayout>(R.id.layout_tenure).setBackgroundResource(R.drawable.bg_tenure_info_locked)
                holder.findViewById<ImageView>(R.id.imgLock).visibility = View.VISIBLE
            }

            // For example, PRINCIPAL 500 and REWARD_AMOUNT 50 give "Get Rs. 500 + 50".
            holder.findViewById<TextView>(R.id.txtGulakAndRewardAmount).text = "Get Rs. " + tenure.PRINCIPAL + " + " + tenure.REWARD_AMOUNT
            // For example, a DURATION of "6 Months" shows as "6 months later".
            holder.findViewById<TextView>(R.id.txtTenureDuration).text = tenure.DURATION.toLowerCase() + " later"

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
