/*
 * Stateless checks and formatting for form input: regex checks for email and password, length
 * checks with optional bounds, blank-field checks and mobile number normalisation. The EditText
 * and TextView overloads read the widget's current text and apply the same string checks.
 */
package com.eltadex.bbcustomerapp.util

import android.widget.EditText
import android.widget.TextView
import java.util.regex.Pattern

object Validations {

    fun isValidEmail(email: String): Boolean {
        // The local part allows letters, digits, _, - and + in dot-separated segments. The domain
        // labels that follow must end in a label of two or more letters. The pattern is compiled
        // on each call.
        val EMAIL_ADDRESS_PATTERN = Pattern
            .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches()
    }

    fun isValidPasswordRegex(password: String): Boolean {
        val PASSWORD_PATTERN = Pattern
            .compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[-_!?/<>;:{}()*@#\$%^&+=])(?=\\S+\$).{4,}$");
        return PASSWORD_PATTERN.matcher(password).matches()
    }

    /**
     * A leading "+92" becomes "0", so "+923001234567" gives "03001234567"; a number that starts
     * with "03" stays as it is, and any other gets a leading "0". Null or empty input gives "".
     */
    fun converReadableMobileNumber(text:String?): String {
        if(text.isNullOrEmpty()){return "";}
        if (text.take(3) == "+92")
            return text.replace("+92", "0");
        else if (text.take(3) == "+92" || text.take(2) == "03")
            return text;
        return "0" + text;
    }

    private fun isEmptyField(text: String?): Boolean {
        // True only for a non-null empty string; null gives false.
        return text != null && text == ""
    }

    fun isValidPassword(pass: String, min: Int = -1, max: Int = -1): Boolean {
        return when {
            // Only one bound is checked, and min wins when both are given. The bound is strict, so
            // "abcde" with min 5 fails.
            min != -1 -> pass.length > min
            max != -1 -> pass.length < max
            else -> {
                pass.length in 8..24
            }
        }
    }

    /**
     * True only if every character is a space or newline; empty text gives false because the loop
     * never runs, and tabs count as content.
     */
    private fun isFieldHaveAllSpace(text: String): Boolean {
        var isFieldHaveAllSpace = false
        for (i in 0 until text.length) {
            if (text[i] == ' ' || text[i] == '\n') {
                isFieldHaveAllSpace = true
            } else {
                isFieldHaveAllSpace = false
                break
            }
        }

        return isFieldHaveAllSpace

    }

    fun isFieldContainSpace(text: String): Boolean {
        var isFieldContainSpace = false;
        // Only the first character is tested, so "a b" gives false.
        if (text.isNotEmpty() && text[0] == ' ') {
            isFieldContainSpace = true
        }
        return isFieldContainSpace;
    }


    fun isNotValidateField(editText: EditText): Boolean {
        // True for text that is empty or made only of spaces and newlines.
        return isFieldHaveAllSpace(editText.text.toString()) || isEmptyField(editText.text.toString())
    }

    fun isPasswordMatched(editText1: EditText, editText2: EditText): Boolean {
        // Exact, case-sensitive comparison of the two fields' text.
        return (editText1.text.toString()).equals(editText2.text.toString())
    }

    fun isNotValidateField(textView: TextView): Boolean {
        return isFieldHaveAllSpace(textView.text.toString()) || isEmptyField(textView.text.toString())
    }

    fun isValidPhoneNumber(
        editText: EditText,
        min: Int = -1,
        max: Int = -1
    ): Boolean {

        return when {
            min != -1 -> editText.text.toString().length < min
            max != -1 -> editText.text.toString().length > max
            else -> {
                // With no bounds given, 5 to 14 characters inclusive pass.
                editText.text.toString().length in 5..14
            }
        }

    }

}
