/*
 * Shows a dialog with the most a Gulak can return, computed as its GULAK_AMOUNT plus the
 * REWARD_AMOUNT of the last entry in TENURES.TENURE. newInstance has to supply the lateinit Gulak
 * before onCreateView reads it, and both buttons only dismiss the dialog.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak

class FeaturedGulak : DialogFragment() {

    private lateinit var gulak: Gulak

    companion object {
        fun newInstance(
            gulakData: Gulak
        ): FeaturedGulak {
            val frag = FeaturedGulak()
            frag.gulak = gulakData
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_featured_gulak, container, false) as ViewGroup
        val btnClose: ImageView = view.findViewById(R.id.btnClose)
        val btnGetGulak: TextView = view.findViewById(R.id.btnGetGulak)
        val txtTotalAmount: TextView = view.findViewById(R.id.txtTotalAmount)

        // Both values are parsed with toBigDecimal, so decimals are kept; for example "5000" plus
        // a last reward of "750" shows "Rs. 5750". toPlainString avoids exponent notation. An
        // empty TENURE list gives index -1 and throws, and a grouped value like "5,000" fails to
        // parse.
        txtTotalAmount.text = "Rs. ${gulak.GULAK_AMOUNT.toString().toBigDecimal().add(gulak.TENURES.TENURE[gulak.TENURES.TENURE.size-1].REWARD_AMOUNT.toString().toBigDecimal()).toPlainString()}"

        // Like the close button, this button only dismisses the dialog.
        btnGetGulak.setOnClickListener {
            dismiss()
        }
        btnClose.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transparent background leaves only the layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        super.onViewCreated(view, savedInstanceState)
    }

}
