/*
 * Carries the logout flags (whether to log out, clear the session, or move to splash) together
 * with an error message and a func value.
 */
package com.eltadex.bbcustomerapp.model

class LogoutModel(var isWantLogout: Boolean, var isSessionClear: Boolean, var isMoveToSplash: Boolean, var errorMsg: String, var func: String)
