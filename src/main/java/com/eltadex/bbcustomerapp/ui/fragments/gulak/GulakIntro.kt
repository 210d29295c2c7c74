package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.eltadex.bbcustomerapp.R

/**
 * Dialog that introduces Gulak savings the first time the gulak screen opens, with the reward the
 * server offers. Its button only closes it.
 */
class GulakIntro : DialogFragment() {

    /**
     * Set only by newInstance, and the dialog shows it inserted as given by the server.
     */
    private var rewardAmount: String = ""

    companion object {
        /**
         * rewardAmount is set only here, so create the dialog through this.
         */
        fun newInstance(rewardAmount: String): GulakIntro {
            val frag = GulakIntro()
            frag.rewardAmount = rewardAmount
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_gulak_intro, container, false)
        // No formatting is applied: an amount of 500 reads "up to Rs. 500.".
        view.findViewById<TextView>(R.id.txtGulakIntroReward).text =
            "Save in a Gulak and earn a reward of up to Rs. $rewardAmount."
        view.findViewById<TextView>(R.id.btnGulakIntroOk).setOnClickListener {
            // Only closes the dialog, and nothing is sent to the server.
            dismiss()
        }
        return view
    }
}
