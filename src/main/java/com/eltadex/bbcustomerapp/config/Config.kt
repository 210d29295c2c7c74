package com.eltadex.bbcustomerapp.config

/**
 * Relative endpoint paths are appended to BASE_URL, so it must keep its trailing slash.
 */
object Config {

    const val BASE_URL = "https://www.bank.example/konnect-mobile/appservice.svc/Action/1.0/"
}
