package com.eltadex.bbcustomerapp.custom

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

// The app's text field, used in layouts by its full class name.
open class KonnectEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    // The field itself, for callers that ask a field view for its EditText.
    fun getEditText(): EditText = this

    // Never null, so callers can read text.length directly.
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")
}
