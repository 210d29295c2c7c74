/*
 * Enum with a single constant, ERROR_422, and no data or behaviour.
 */
package com.eltadex.bbcustomerapp.model.bean.network_error

enum class Error422Enums {
    ERROR_422
}
