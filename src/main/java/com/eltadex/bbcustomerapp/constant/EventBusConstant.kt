/*
 * Holds one string key whose value equals its name.
 */
package com.eltadex.bbcustomerapp.constant

object EventBusConstant {
    const val SELECT_CATEGORIES = "SELECT_CATEGORIES"
}
