package com.eltadex.bbcustomerapp.config

/**
 * Relative endpoint paths are appended to BASE_URL, so it must keep its trailing slash.
 */
object Config {

    const val BASE_URL = "https://www.bank.example/konnect-mobile/appservice.svc/Action/1.0/"

    /**
     * The bank server's URL: the system property "bank.server" (e.g. https://localhost:8443), when
     * set, takes the place of the scheme, host and port of a URL that the code names; unset, the
     * URL stays as named.
     */
    @JvmStatic
    fun backend(url: String): String {
        val server = System.getProperty("bank.server") ?: return url
        return server.trimEnd('/') + java.net.URI(url).rawPath
    }
}
