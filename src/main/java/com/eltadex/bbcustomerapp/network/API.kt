/*
 * Holds the login token endpoint URL, passed through Config.backend when the object is first
 * accessed.
 */
package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.config.Config

object API {
    val LOGIN = Config.backend("https://api.mobilebank.example/konnect-mobile/appservice.svc/Action/1.0/oauth/token")
}
