/*
 * Immutable data class holding a single Throwable, so its equality and hashCode follow that
 * throwable.
 */
package com.eltadex.bbcustomerapp.model.eventbus

data class SSLHandshakeFailModel(val t: Throwable)
