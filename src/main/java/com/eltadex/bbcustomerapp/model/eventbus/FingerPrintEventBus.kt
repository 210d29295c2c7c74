/*
 * Wraps a single mutable success flag in one event object.
 */
package com.eltadex.bbcustomerapp.model.eventbus

class FingerPrintEventBus(var isSuccess: Boolean)
