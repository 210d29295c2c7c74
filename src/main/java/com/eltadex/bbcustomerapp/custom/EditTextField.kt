/*
 * Builds a compound input field: the constructor inflates a layout into this LinearLayout, then
 * reads XML attributes and assigns them to properties whose setters push each value onto the inner
 * EditText, icon ImageView or error TextView. One mutable GradientDrawable is the border of the
 * inner container. Its stroke colour is recomputed from the error text and the focus state, both
 * when error is assigned and whenever the EditText gains or loses focus. Inflation must come
 * before every setter call, since the setters look up their child views by id.
 */
package com.eltadex.bbcustomerapp.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.visible

class EditTextField(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    val TAG = EditTextField::class.java.name
    /**
     * Mutated so stroke changes here do not alter other views that use the same drawable resource;
     * the cast throws unless the resource inflates to a GradientDrawable.
     */
    val mainBG: GradientDrawable = context?.let {
        ContextCompat.getDrawable(
            it, R.drawable.bg_edittext_border
        )?.mutate()
    } as GradientDrawable
    lateinit var view: View
    private val sets: IntArray = intArrayOf(
        R.attr.hint, R.attr.input_type, R.attr.validate, R.attr.text
    )


    /**
     * The indices passed to the get calls in init are positions in R.styleable.CustomView, so
     * reordering that styleable's attributes changes which value each property receives.
     */
    private val typedArray =
        context!!.theme.obtainStyledAttributes(attrs, R.styleable.CustomView, 0, 0)

    var hint: String? = null
        set(value) {
            field = value
            findViewById<EditText>(R.id.edittext)?.hint = value ?: ""
        }

    var inputType: String? = null
        set(value) {
            field = value
            applyInputType(value)
        }

    /**
     * Reads always come from the EditText, so the backing field only records the last value
     * assigned and does not follow what the user types.
     */
    open var text: String? = null
        get() {

            return findViewById<EditText>(R.id.edittext).text.toString()
        }
        set(value) {
            field = value
            findViewById<EditText>(R.id.edittext).setText(field ?: "")
        }

    open var icon: Drawable? = null
        set(value) {
            field = value
            // A null icon hides the ImageView; a non-null one sets the drawable without changing
            // the view's visibility.
            if (value == null) {
                findViewById<ImageView>(R.id.ic_icon).gone()
            } else {
                findViewById<ImageView>(R.id.ic_icon).setImageDrawable(field)
            }
        }

    open var maxLength: Int = 0
        set(value) {
            field = value
            // Zero or negative leaves the existing filters in place. Assigning filters replaces
            // the whole array, so a later non-empty allowedDigits discards this length limit, and
            // the reverse also holds.
            if (value > 0) findViewById<EditText>(R.id.edittext).filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(field))
        }

    open var _focusableInTouchMode: Boolean = true
        set(value) {
            field = value
            findViewById<EditText>(R.id.edittext).isFocusableInTouchMode = value
        }

    open var error: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                val tvError = findViewById<TextView>(R.id.tvError)

                tvError.visible()
                tvError.text = field
            } else {
                findViewById<TextView>(R.id.tvError).gone()

            }

            // hasFocus is passed as false, so with no error the stroke turns white here even while
            // the field is focused, until the next focus change.
            updateFieldBackground(false, field ?: "")
        }

    open var validationType: String? = ""

    open var allowValidation: Boolean = false
    open var allowedDigits: String? = null
        set(value) {
            field = value
            // Null or empty keeps whatever filters are already set.
            if (!value.isNullOrEmpty()) setDigits(value)
        }

    open var imeAction: String? = null
        set(value) {

            field = value
            if (!value.isNullOrEmpty()) {
                setIme_Action(value)
                Log.d("ImeAction",value)

            }

        }

    open var allowAutoFill: Boolean = true

        set(value) {
            field = value
            setAutoFill(value)
            Log.d("setAutoFill",value.toString())

        }


    private fun setAutoFill(autoFill: Boolean) {
        // Only the false case acts, and only from API 26; assigning true afterwards does not undo
        // an earlier exclusion.
        if (!autoFill && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            findViewById<EditText>(R.id.edittext).setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)

    }

    private fun setIme_Action(value: String) {
        val editText=findViewById<EditText>(R.id.edittext)
        // Any string other than the three listed sets IME_ACTION_NONE.
        when (value) {
            "search" -> {editText.imeOptions=EditorInfo.IME_ACTION_SEARCH;}

            "next" -> {editText.imeOptions=EditorInfo.IME_ACTION_NEXT;}

            "done" -> {editText.imeOptions=EditorInfo.IME_ACTION_DONE;}
            else ->  {editText.imeOptions=EditorInfo.IME_ACTION_NONE;}
        }
    }


    private fun applyInputType(type: String?) {

        // Null maps to default, which matches no branch, so, like any unlisted name, it leaves the
        // layout's input type unchanged.
        when (type ?: "default") {
            "card" -> {
                val text=findViewById<EditText>(R.id.edittext)
                text.setInputType(InputType.TYPE_CLASS_NUMBER)

            }
            "password" -> {
                val text=  findViewById<EditText>(R.id.edittext)
                text.setInputType(
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD or
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                )


                text.setTypeface(findViewById<EditText>(R.id.edittext).getTypeface());
            }
            "name" -> {
                val text=findViewById<EditText>(R.id.edittext)
                text.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS)

            }
            "email" -> {
                val text=findViewById<EditText>(R.id.edittext)
                text.setInputType(
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                )

            }
            "none" -> {
                val text=findViewById<EditText>(R.id.edittext)
                text.setInputType(InputType.TYPE_NULL )
            }
            "phone" -> {
                findViewById<EditText>(R.id.edittext).setInputType(InputType.TYPE_CLASS_PHONE)

            }

        }
    }

    enum class ValidationType {
        USERNAME, EMPTY_CHECK, EMAIL, PASSWORD, CARD, CVV
    }

    /**
     * Looked up by id on each access rather than cached.
     */
    val editText: EditText
        get() = findViewById(R.id.edittext)

    private fun initEditTextFocusChangeListener() {
        editText.onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus -> updateFieldBackground(hasFocus, error ?: "") }
    }

    private fun updateFieldBackground(hasFocus: Boolean, error: String) {

        // Error takes precedence over focus: with error "Required" and focus, the stroke is red;
        // with no error it is colorPrimary when focused and white otherwise, always 4 pixels wide.
        when {
            error.isNotEmpty() -> {
                mainBG.setStroke(
                    4, ContextCompat.getColor(context, R.color.colorRed)
                )

            }
            hasFocus -> {
                mainBG.setStroke(
                    4, ContextCompat.getColor(context, R.color.colorPrimary)
                )

            }
            else -> {
                mainBG.setStroke(
                    4, ContextCompat.getColor(context, R.color.colorWhite)
                )

            }
        }
        findViewById<ConstraintLayout>(R.id.main).background = mainBG
    }

    // Rejects any input containing a character that is not in allowedDigits
    private fun setDigits(value: String) {
        val digits: String = value
        // Rejects the whole inserted chunk when any of its characters is missing from digits: with
        // digits "0123456789", pasting "12a" inserts nothing, while "12" passes. Deletions have
        // end equal to start and are always accepted.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (end > start) {
                val allowed = String(digits.toCharArray())
                for (index in start until end) {
                    if (!allowed.contains(source[index].toString())) {
                        // An empty string replaces the inserted text with nothing; returning null
                        // keeps the text as typed.
                        return@InputFilter ""
                    }
                }
            }
            null
        }
        this.editText.filters = arrayOf<InputFilter?>(filter)
    }

    init {
        // Must run before any property assignment below, because every setter finds its child view
        // in this inflated layout; inflate returns this view, since it is the root.
        view = inflate(context, R.layout.edittext_field, this)

        // Each assignment goes through the property setter, so the attribute values reach the
        // child views here.
        hint = typedArray.getString(5)
        inputType = typedArray.getString(7)
        text = typedArray.getString(9)
        icon = typedArray.getDrawable(3)
        maxLength = typedArray.getInteger(8, 0)
        _focusableInTouchMode = typedArray.getBoolean(4,true)
        allowValidation= typedArray.getBoolean(1,false)
        validationType=typedArray.getString(11)
        allowedDigits=typedArray.getString(2)
        imeAction=typedArray.getString(6)

        allowAutoFill=typedArray.getBoolean(0,true)
        // Draws the initial white border, since error is still null at this point.
        updateFieldBackground(false, error ?: "")
        // Installed last, replacing any focus listener already set on the EditText.
        initEditTextFocusChangeListener()
    }
}
