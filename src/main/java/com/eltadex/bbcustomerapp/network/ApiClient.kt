/*
 * Builds and caches one Retrofit client and one ApiInterface for the backend, with TLS trust
 * limited to a single certificate bundled as a raw resource. getApiInterface creates the interface
 * lazily through the client getter, which builds Retrofit on an OkHttp client whose socket factory
 * comes from getSSLConfig. Both cached instances live in this object, so every caller shares them
 * until getApiInterface is called with needReInitialization set, which drops both and forces a
 * rebuild. A later change to Constant.certificateIndex therefore takes effect only after such a
 * rebuild. No locking guards the lazy null checks.
 */
package com.eltadex.bbcustomerapp.network

import android.content.Context
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.config.Config
import com.eltadex.bbcustomerapp.constant.Constant
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Candidate CA certificates; Constant.certificateIndex picks one, so it must be 0 or 1, or the
     * list lookup in getSSLConfig throws IndexOutOfBoundsException.
     */
    private val sslCertificates = mutableListOf(R.raw.hblbbcom_2021, R.raw.hblbbcom)
    private var retrofit: Retrofit? = null
    private var apiInterface: ApiInterface? = null

    private val client: Retrofit
        get() {
            val hostnameVerifier = object : HostnameVerifier {
                override fun verify(hostname: String, session: SSLSession): Boolean {
                    return true
                }
            }
            // Built only on first access or after getApiInterface clears it, and AppClass.ctx must
            // be available by then. The 60-second limits apply separately to connecting, reading
            // and writing.
            if (retrofit == null) {
                retrofit = Retrofit.Builder().baseUrl(Config.backend("https://api.mobilebank.example/konnect-mobile/appservice.svc/Action/1.0/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(
                        OkHttpClient
                            .Builder()
                            .sslSocketFactory(
                                getSSLConfig(AppClass.ctx).socketFactory
                            )
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .connectTimeout(60, TimeUnit.SECONDS).build()
                    ).build()
            }
            return retrofit!!
        }

    /**
     * Passing true discards both cached objects, so the interface is recreated on a fresh Retrofit
     * and OkHttp client with the certificate loaded again. Otherwise the existing interface is
     * returned unchanged.
     */
    fun getApiInterface(needReInitialization: Boolean = false): ApiInterface {
        if (needReInitialization) {
            apiInterface = null
            retrofit = null
        }
        if (apiInterface == null) {
            apiInterface = client.create(ApiInterface::class.java)
        }
        return apiInterface!!
    }

    /**
     * Produces a TLS context whose trust managers accept only server chains anchored in the one
     * selected certificate.
     */
    private fun getSSLConfig(context: Context): SSLContext {
        // Loading CAs from an InputStream
        val cf = CertificateFactory.getInstance("X.509")
        var ca: Certificate
        // use closes the raw resource stream after parsing, including when generateCertificate
        // throws.
        context.resources.openRawResource(sslCertificates[Constant.certificateIndex])
            .use { cert -> ca = cf.generateCertificate(cert) }
        // Creating a KeyStore containing our trusted CAs
        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // load(null, null) initialises an empty in-memory store, which must happen before any
        // entry can be set.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", ca)
        // Creating a TrustManager that trusts the CAs in our KeyStore.
        val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val tmf = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(keyStore)
        val sslContext = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is offered, and a null random source makes
        // the default one be used.
        sslContext.init(null, tmf.trustManagers, null)
        return sslContext
    }

    @Throws(Exception::class)
    private fun createSslSocketFactory(): SSLSocketFactory {
        val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
            override fun checkClientTrusted(
                chain: Array<X509Certificate?>?,
                authType: String?
            ) {
            }

            override fun checkServerTrusted(
                chain: Array<X509Certificate?>?,
                authType: String?
            ) {
            }

            override fun getAcceptedIssuers(): Array<X509Certificate?> {
                return arrayOfNulls(0)
            }
        })
        val sslContext: SSLContext = SSLContext.getInstance("TLS")
        sslContext.init(null, trustAllCerts, SecureRandom())
        return sslContext.socketFactory
    }
}
