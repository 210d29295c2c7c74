/*
 * Wraps a Material text input in a compound LinearLayout. The constructor inflates a fixed layout,
 * finds the TextInputLayout and its edit field by child position, and copies standard android: XML
 * attributes onto them. setError shows messages on the TextInputLayout. A one-shot text watcher
 * clears those messages on the next edit, then detaches until setError attaches it again.
 */
package com.eltadex.bbcustomerapp.custom

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.eltadex.bbcustomerapp.R

class MaterialEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val textInputLayout: TextInputLayout
    var editText: TextInputEditText
    var mlength: Int = 50
    var isTextWatcher = true

    private var textWatcher: TextWatcher? = null

    init {
        val inflater = LayoutInflater.from(context)
        val materialEditTextLL =
            inflater.inflate(R.layout.material_edit_text, this, true) as LinearLayout
        val materialEditTextFL = materialEditTextLL.getChildAt(0) as LinearLayout
        // The layout must nest a root LinearLayout, then a LinearLayout at index 0, then the
        // TextInputLayout at index 0; any other order makes these casts throw.
        textInputLayout = materialEditTextFL.getChildAt(0) as TextInputLayout
        editText = textInputLayout.editText as TextInputEditText
        if (attrs != null) {
            // Read the standard android: attributes from the XML declaration
            val androidNamespace = "http://schemas.android.com/apk/res/android"
            textInputLayout.hint = getAttributeStringValue(attrs, androidNamespace, "hint", "")
            // The android:tag attribute supplies the inner field's placeholder hint, separate from
            // the floating label taken from android:hint.
            editText.hint = getAttributeStringValue(attrs, androidNamespace, "tag", "")

            // Set input filters
            var maxLength = 1000
            // Without an android:maxLength attribute the limit stays at 1000 characters.
            maxLength = attrs.getAttributeIntValue(androidNamespace, "maxLength", maxLength)
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

            var inputType = InputType.TYPE_CLASS_TEXT
            inputType = attrs.getAttributeIntValue(androidNamespace, "inputType", inputType)
            // Only the bare variation values are widened with TYPE_CLASS_TEXT; without a class the
            // variation alone would not give a text keyboard. Any other value, including the
            // default plain text, is applied unchanged.
            if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else if (inputType == InputType.TYPE_TEXT_VARIATION_URI) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            } else {
                editText.inputType = inputType
            }
            // The digits listener is set after the input type, which would otherwise replace it.
            val digits = getAttributeStringValue(attrs, androidNamespace, "digits", "")
            if (digits != "") {
                editText.keyListener = DigitsKeyListener.getInstance(digits)
            }
            editText.setAllCaps(attrs.getAttributeBooleanValue(androidNamespace, "textAllCaps", false))

            // isTextWatcher is read only here, while it still holds its initial true, so the
            // watcher is built whenever attributes exist; for a view made without attributes no
            // watcher exists and errors are never cleared by typing.
            if (isTextWatcher) {
                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        editText.error = null
                        textInputLayout.error = null
                        // Removing itself makes the watcher one-shot: the first edit after an
                        // error clears both displays, and later edits do nothing until setError
                        // adds it again.
                        editText.removeTextChangedListener(textWatcher)
                    }

                    override fun afterTextChanged(s: Editable?) {}
                }
            }

        }
    }

    private fun getAttributeStringValue(
        attrs: AttributeSet,
        namespace: String, attributeName: String, defString: String
    ): String {
        // A value such as @string/name resolves to a nonzero resource id and is looked up; a
        // literal string gives 0 and is read raw; an absent attribute returns defString.
        val resourceId = attrs.getAttributeResourceValue(namespace, attributeName, 0)
        var result = defString
        if (resourceId == 0) {
            val value = attrs.getAttributeValue(namespace, attributeName)
            if (null != value)
                result = value
        } else {
            result = context.resources.getString(resourceId)
        }
        return result
    }

    fun setError(title: String = "", isMobile: Boolean = false) {
        // Outside mobile mode a message is shown only when none is showing, so the first message
        // stays and the watcher is added at most once per error.
        if (this.textInputLayout.error == null && !isMobile) {
            this.textInputLayout.error = title
            textWatcher?.let { editText.addTextChangedListener(it) }
        } else if (isMobile) {
            // In mobile mode an empty title clears both error displays, and a non-empty one
            // replaces the message without arming the watcher.
            if (title.isEmpty()) {
                this.editText.error = null
                this.textInputLayout.error = null
            } else {
                this.textInputLayout.error = title
            }
        }
    }

    var text: String
        get() {
            return editText.text.toString()
        }
        set(inputText) {
            this.editText.setText(inputText)
        }

    fun getError(): String {
        // With no error set, toString on the null value returns the text "null".
        return this.textInputLayout.error.toString()
    }

    fun getMaterialEditTextLL(): LinearLayout {
        // Looks up the inflated root by its id, the same view that init reached by casting the
        // inflate result.
        return findViewById<View>(R.id.materialEditTextLL) as LinearLayout
    }

    fun setTextWatcherEnableDisable(istextwatcheroff: Boolean) {
        this.isTextWatcher = istextwatcheroff
    }


    fun setImeOptions(imeOptions: String) {

        // Any name other than these three leaves the current IME options unchanged.
        when (imeOptions) {

            "none" -> this.editText.imeOptions =
                EditorInfo.IME_ACTION_NONE
            "done" -> this.editText.imeOptions =
                EditorInfo.IME_ACTION_DONE
            "next" -> this.editText.imeOptions =
                EditorInfo.IME_ACTION_NEXT

        }
    }
}
