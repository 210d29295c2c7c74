/*
 * Builds card and row views in code for fee lists, mobile bundle figures, receipt lines and bill
 * tiles, from arrays of key/value holders or from a set of bill names. Each public builder takes a
 * Context and the data, creates a CardView or LinearLayout tree with one child per entry, and
 * returns the root; it returns null when the data is empty (and, for arrays, when it is null). The
 * fee and receipt builders pass each value through getFormatedText, which asks isAmount whether
 * the key names a money field and, if so, regroups the number and prefixes "Rs." before it is
 * shown as HTML bold text. Padding in dp goes through Common.dp with AppClass.ctx, not the Context
 * passed in.
 */
package com.eltadex.bbcustomerapp.custom

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Common
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.util.Applog

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashSet
import java.util.Locale

/**
 * Holds only companion functions and keeps no state of its own.
 */
class DynamicUI {


    companion object {

        /**
         * Lays out bundle figures side by side in a transparent card, each as a large value above
         * a small key in a 60dp column. Returns null for a null or empty array. Entries whose
         * value is null, empty or exactly "0" are skipped, so a non-empty array can still return a
         * card whose row has no columns.
         */
        @SuppressLint("ResourceAsColor")
        fun getMobileBundleLayout(
            pContext: Context,
            pFeeArray: Array<GenericDataHolder>?
        ): CardView? {


            return if (pFeeArray != null && pFeeArray.isNotEmpty()) {
                var cardView = CardView(pContext)

                // Wrap-content width keeps the card only as wide as the columns it ends up
                // holding.
                cardView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                cardView.setBackgroundResource(R.color.transparent)
                var mainLL = LinearLayout(pContext)
                mainLL.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                mainLL.orientation = LinearLayout.HORIZONTAL
                mainLL.setPadding(
                    Common.dp(AppClass.ctx, 0),
                    Common.dp(AppClass.ctx, 10),
                    Common.dp(AppClass.ctx, 0),
                    Common.dp(AppClass.ctx, 5)
                )

                for (fee in pFeeArray) {
                    val deviceWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 40f,
                        pContext.resources.displayMetrics
                    )
                    var linearLayout = LinearLayout(pContext)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    linearLayout.orientation = LinearLayout.VERTICAL

                    val textValue = TextView(pContext)
                    textValue.typeface = ResourcesCompat.getFont(pContext, R.font.luna_regular)
                    // 60dp converted to pixels for the screen density, for example 150 px at
                    // density 2.5. It is the fixed width of both texts, so value and key columns
                    // line up.
                    val maxWidth = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 60f,
                        pContext.resources.displayMetrics
                    ).toInt()
                    val tvTextValuesLayoutParams =
                        LinearLayout.LayoutParams(
                            maxWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    tvTextValuesLayoutParams.gravity = Gravity.CENTER
                    textValue.layoutParams = tvTextValuesLayoutParams
                    textValue.gravity = Gravity.CENTER
                    textValue.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textValue.textSize = 17f
                    // This padding is in raw pixels, not dp, so its visual size changes with
                    // screen density.
                    textValue.setPadding(30, 0, 0, 0)
                    textValue.setTextColor(ResourcesCompat.getColor(pContext.resources, R.color.white, null))
                    // At most two lines, so a long value or key is cut rather than making one
                    // column taller than the rest.
                    textValue.maxLines = 2
                    textValue.text = fee.dataValueString


                    val textKey = TextView(pContext)
                    textKey.typeface = ResourcesCompat.getFont(pContext, R.font.luna_regular)
                    val keyLayoutParams =
                        LinearLayout.LayoutParams(
                            maxWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    keyLayoutParams.gravity = Gravity.CENTER
                    textKey.layoutParams = keyLayoutParams
                    textKey.gravity = Gravity.CENTER
                    textKey.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textKey.textSize = 11f
                    textKey.setPadding(30, 0, 0, 0)
                    textKey.setTextColor(ResourcesCompat.getColor(pContext.resources, R.color.white, null))
                    textKey.maxLines = 2
                    // Keys may carry a literal backslash followed by n; it is turned into a real
                    // line break so a label can use its two allowed lines.
                    textKey.text = fee.dataKey.replace("\\n", "\n")

                    // Both texts are built before this check but attached only when the value is
                    // shown. The match is exact, so "0.0" or " 0" is not treated as zero and still
                    // appears.
                    if (fee.dataValueString.isNullOrEmpty() || fee.dataValueString.equals("0")) {
                        Applog.d("Ignore Values")
                    } else {
                        linearLayout.addView(textValue)
                        linearLayout.addView(textKey)
                        mainLL.addView(linearLayout)
                    }


                }
                cardView.addView(mainLL)
                cardView
            } else {
                null
            }
        }

        /**
         * Builds a dark, full-width card that lists each entry as a row, with the key on the left
         * in gray and the formatted value on the right in white. Returns null for a null or empty
         * array. Rows are added in array order.
         */
        @SuppressLint("ResourceAsColor")
        fun getFeeLayout(pContext: Context, pFeeArray: Array<GenericDataHolder>?): CardView? {

            var cardView: CardView? = null
            var linearLayout: LinearLayout? = null
            var linearLayout2: LinearLayout? = null

            if (pFeeArray != null)
            {
                if (pFeeArray != null && pFeeArray.isNotEmpty()) {
                    cardView = CardView(pContext)

                    cardView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    cardView.setPadding(
                        Common.dp(AppClass.ctx, 10),
                        Common.dp(AppClass.ctx, 20),
                        Common.dp(AppClass.ctx, 10),
                        Common.dp(AppClass.ctx, 40)
                    )
                    // Card padding is 10/20/10/40dp and the inner list adds 20dp above and below,
                    // so the rows sit well inside the dark area.
                    cardView.setBackgroundResource(R.color.colorAppDark)
                    linearLayout = LinearLayout(pContext)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    linearLayout.orientation = LinearLayout.VERTICAL
                    linearLayout.setPadding(
                        Common.dp(AppClass.ctx, 0),
                        Common.dp(AppClass.ctx, 20),
                        Common.dp(AppClass.ctx, 0),
                        Common.dp(AppClass.ctx, 20)
                    )

                    for (fee in pFeeArray) {

                        linearLayout2 = LinearLayout(pContext)
                        linearLayout2.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                        )
                        linearLayout2.orientation = LinearLayout.HORIZONTAL
                        // A weight sum of 2 with weight 1 on each text splits the row width evenly
                        // between key and value.
                        linearLayout2.weightSum = 2f

                        val textKey = TextView(pContext)
                        textKey.typeface = ResourcesCompat.getFont(pContext, R.font.luna_regular)
                        textKey.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                        )
                        textKey.gravity = Gravity.LEFT
                        textKey.textSize = 15f
                        textKey.setPadding(30, 10, 0, 10)
                        textKey.setTextColor(ResourcesCompat.getColor(pContext.resources, R.color.colorAppGray, null))

                        val textValue = TextView(pContext)
                        textValue.typeface = ResourcesCompat.getFont(pContext, R.font.customer_app_font)
                        textValue.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                        )
                        textValue.gravity = Gravity.RIGHT
                        textValue.textSize = 14f
                        textValue.setPadding(0, 10, 30, 10)
                        textValue.setTextColor(
                            ResourcesCompat.getColor(
                                pContext.resources,
                                R.color.white,
                                null
                            )
                        )

                        // The key is always shown as given, with no newline handling, unlike
                        // getMobileBundleLayout.
                        textKey.setText(fee.dataKey)
                        // A null or empty value leaves the right-hand text blank, but the row and
                        // its key are still added.
                        if (fee.dataValueString != null && !fee.dataValueString.equals("")) {

                            // Html.fromHtml with a mode flag exists from API 24 (N); older
                            // versions use the one-argument form, which parses the same bold
                            // markup.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textValue.setText(
                                    Html.fromHtml(
                                        getFormatedText(fee.dataKey, fee.dataValueString!!),
                                        Html.FROM_HTML_MODE_LEGACY
                                    )
                                )
                            } else {
                                textValue.setText(Html.fromHtml(getFormatedText(fee.dataKey, fee.dataValueString!!)))

                            }
                        }

                        // Each entry gets its own row inside the vertical list, which the card
                        // wraps once the loop is done.
                        linearLayout2!!.addView(textKey)
                        linearLayout2!!.addView(textValue)
                        linearLayout.addView(linearLayout2)


                    }
                    cardView.addView(linearLayout)
                }

            }
            return cardView
        }


        /**
         * Same row layout as getFeeLayout, but with white keys, larger bold values, wider side
         * padding and a choice of background. Returns null for a null or empty array.
         */
        fun getFeeLayoutForReciept(
            pContext: Context,
            pFeeArray: Array<GenericDataHolder>?,
            isNeedBackground: Boolean = true
        ): CardView? {

            return if (pFeeArray != null && pFeeArray.isNotEmpty()) {
                var cardView = CardView(pContext)

                cardView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                cardView.setPadding(
                    Common.dp(AppClass.ctx, 10),
                    Common.dp(AppClass.ctx, 20),
                    Common.dp(AppClass.ctx, 10),
                    Common.dp(AppClass.ctx, 40)
                )
                // isNeedBackground defaults to true, which uses the li_item_bg drawable; false
                // gives a transparent card, so the rows sit on whatever the parent shows.
                if (isNeedBackground)
                    cardView.setBackgroundResource(R.drawable.li_item_bg)
                else
                    cardView.setBackgroundColor(pContext.resources.getColor(R.color.transparent))

                var linearLayout = LinearLayout(pContext)
                linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.setPadding(
                    Common.dp(AppClass.ctx, 0),
                    Common.dp(AppClass.ctx, 20),
                    Common.dp(AppClass.ctx, 0),
                    Common.dp(AppClass.ctx, 20)
                )

                for (fee in pFeeArray) {

                    var linearLayout2 = LinearLayout(pContext)
                    linearLayout2.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    linearLayout2.orientation = LinearLayout.HORIZONTAL
                    linearLayout2.weightSum = 2f

                    val textKey = TextView(pContext)
                    textKey.typeface = ResourcesCompat.getFont(pContext, R.font.luna_regular)
                    textKey.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                    )
                    textKey.gravity = Gravity.LEFT
                    textKey.textSize = 15f
                    // 50 px side padding here, against 30 px in getFeeLayout, moves key and value
                    // further in from the card edges.
                    textKey.setPadding(50, 10, 0, 10)
                    textKey.setTextColor(ResourcesCompat.getColor(pContext.resources, R.color.white, null))

                    val textValue = TextView(pContext)
                    textValue.typeface = ResourcesCompat.getFont(pContext, R.font.luna_bold)
                    textValue.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f
                    )
                    textValue.gravity = Gravity.RIGHT
                    textValue.textSize = 16f
                    textValue.setPadding(0, 10, 50, 10)
                    textValue.setTextColor(ResourcesCompat.getColor(pContext.resources, R.color.white, null))

                    textKey.setText(fee.dataKey)
                    // As in getFeeLayout, an empty value leaves the value blank while the key
                    // still shows.
                    if (fee.dataValueString != null && !fee.dataValueString.equals("")) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            textValue.setText(
                                Html.fromHtml(
                                    getFormatedText(fee.dataKey, fee.dataValueString!!),
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                            )
                        } else {
                            textValue.setText(Html.fromHtml(getFormatedText(fee.dataKey, fee.dataValueString!!)))

                        }
                    }

                    linearLayout2.addView(textKey)
                    linearLayout2.addView(textValue)
                    linearLayout.addView(linearLayout2)


                }
                cardView.addView(linearLayout)
                cardView
            } else {
                null
            }
        }


        /**
         * Adds one horizontal strip of bill tiles to the caller's mainLinearLayout and returns
         * that same layout. Each name becomes a tile with a round blue icon above a bordered
         * label. Tile order follows the HashSet's iteration order, which is not fixed. An empty
         * set adds nothing and returns null.
         */
        @SuppressLint("ResourceAsColor")
        fun getPayBillsLayout(
            pContext: Context,
            pFeeArray: HashSet<String>,
            mainLinearLayout: LinearLayout
        ): LinearLayout? {

            // The set parameter is non-null, so only its size decides whether anything is built.
            return if (pFeeArray.size > 0) {

                var mainLL = LinearLayout(pContext)
                mainLL.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                mainLL.orientation = LinearLayout.HORIZONTAL
                for (fee in pFeeArray) {

                    var billLL = LinearLayout(pContext)
                    billLL.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    billLL.orientation = LinearLayout.VERTICAL
                    billLL.gravity = Gravity.CENTER_HORIZONTAL
                    billLL.setVerticalGravity(Gravity.CENTER_HORIZONTAL)

                    var iconLL = LinearLayout(pContext)
                    iconLL.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    iconLL.orientation = LinearLayout.VERTICAL
                    // The oval drawable behind the icon, plus 40 px padding on every side, gives
                    // each tile its round badge.
                    iconLL.setBackgroundResource(R.drawable.oval_app_blue)
                    iconLL.gravity = Gravity.CENTER
                    iconLL.setVerticalGravity(Gravity.CENTER_HORIZONTAL)
                    val imgView = ImageView(pContext)
                    val imgViewParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    imgView.layoutParams = imgViewParams
                    // Every tile gets the same icon; the bill name only sets the label text.
                    imgView.setBackgroundResource(R.mipmap.icon_insurance)
                    iconLL.setPadding(40, 40, 40, 40)

                    var textKeyLL = LinearLayout(pContext)
                    textKeyLL.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    textKeyLL.orientation = LinearLayout.VERTICAL
                    textKeyLL.setVerticalGravity(Gravity.CENTER_VERTICAL)
                    textKeyLL.setPadding(10, 20, 0, 20)
                    val textKey = TextView(pContext)
                    textKey.typeface = ResourcesCompat.getFont(pContext, R.font.luna_regular)
                    textKey.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    textKey.textSize = 15f
                    textKey.setPadding(20, 10, 20, 10)
                    textKey.setTextColor(
                        ResourcesCompat.getColor(
                            pContext.resources,
                            R.color.white,
                            null
                        )
                    )
                    // The bordered background and 20/10 px padding make the label look like a
                    // button under the icon.
                    textKey.setBackgroundResource(R.drawable.repeat_btn_border)

                    textKey.setText(fee)
                    textKeyLL.id = textKey.id

                    textKeyLL.addView(textKey)

                    iconLL.addView(imgView)
                    billLL.addView(iconLL)
                    billLL.addView(textKeyLL)
                    // Each tile goes into the one horizontal strip, so many names widen the strip
                    // past the screen unless a scrolling parent holds it.
                    mainLL.addView(billLL)

                }
                // The strip is appended to the caller's layout, so two calls with the same layout
                // stack two strips.
                mainLinearLayout.addView(mainLL)
                mainLinearLayout

            } else {
                null
            }
        }

        /**
         * Returns HTML for one value. When isAmount accepts the key, commas, "Rs." and spaces are
         * stripped, the number is parsed and regrouped, and a bold "Rs." is put in front; other
         * values, and amounts that fail to parse, are wrapped in strong tags as they are. For
         * example, "Rs. 1500" becomes 1500, formats as "1,500.00", then loses ".00" to give
         * "1,500"; "1234.5" gives "1,234.50" and keeps its decimals.
         */
        private fun getFormatedText(dataKey: String?, dataValue: String): String {
            if (isAmount(dataKey)) {
                // Group thousands with commas

                var tempSTR: String? = null
                try {
                    // Grouping every three digits with exactly two decimals; the pattern has no
                    // required integer digit, which matters for values below one.
                    var myFormatter = DecimalFormat("#,###,###.00")
                    // Fixed English symbols keep comma grouping and dot decimals whatever the
                    // device locale, so the ".00" removal below always finds its text.
                    val symbols = DecimalFormatSymbols(Locale.ENGLISH)


                    symbols.groupingSeparator = ','
                    symbols.decimalSeparator = '.'

                    myFormatter.decimalFormatSymbols = symbols

                    var cleanString = dataValue.replace(",", "")
                    cleanString = cleanString.replace("Rs.", "")
                    cleanString = cleanString.replace(" ", "")

                    tempSTR = myFormatter.format(cleanString.toDouble())
                } catch (ex: Exception) {
                    return "<strong>$dataValue</strong>"

                }
                try {
                    // replace removes every ".00" in the string, so whole amounts lose their
                    // decimals while "1,234.50" is left alone.
                    tempSTR = tempSTR?.replace(".00", "")
                    // Values below one format without an integer digit, for example 0.5 as ".50",
                    // so a leading zero is added to give "0.50".
                    if (tempSTR?.startsWith(".") == true) {
                        tempSTR = "0$tempSTR"
                    }
                    // Zero formats as ".00", which the replace above empties, so it becomes "0"
                    // here.
                    if (tempSTR.isNullOrEmpty() || tempSTR == "")
                        tempSTR = "0"
                } catch (ex: Exception) {
                }

                // The result looks like " <strong> Rs. </strong> <strong>1,500</strong>", and
                // callers pass it to Html.fromHtml.
                return " <strong> Rs. </strong> <strong>" + tempSTR + "</strong>"
            } else {
                return "<strong>$dataValue</strong>"

            }
        }

        /**
         * True only when the upper-cased key exactly equals one of the listed labels. "Total
         * amount" matches, but "Amount (PKR)" or a key with trailing spaces does not. A null key
         * is never an amount, so its value is shown without "Rs." formatting.
         */
        private fun isAmount(dataKey: String?): Boolean {
            if (dataKey == null)
                return false
            val patternList = arrayOf(
                "AMOUNT",
                "FEE",
                "FED",
                "TOTAL AMOUNT",
                "BALANCE",
                "BILL AMOUNT",
                "TRANSFER AMOUNT",
                "GULAK AMOUNT",
                "REWARD"
            )
            for (patternItem in patternList) {
                if (dataKey.toUpperCase() == patternItem) {
                    return true
                }
            }
            return false
        }
    }


}
