package com.eltadex.bbcustomerapp.network

object API {
    val LOGIN = "https://api.mobilebank.example/konnect-mobile/appservice.svc/Action/1.0/oauth/token"
}
