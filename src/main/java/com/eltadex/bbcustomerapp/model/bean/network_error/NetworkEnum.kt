/*
 * Enum of network and session states, each paired with a fixed string that get() returns.
 */
package com.eltadex.bbcustomerapp.model.bean.network_error

enum class NetworkEnum(private val msg: String) {
    NETWORK_CONNECTED("networkConnected"),
    NETWORK_DISCONNECTED("networkDisconnected"),
    UNAUTHENTICATED("unauthenticated");

    fun get(): String {
        return msg
    }
}
