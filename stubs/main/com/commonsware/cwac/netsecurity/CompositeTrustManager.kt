// Stand-in for cwac-netsecurity's CompositeTrustManager (see TrustManagerBuilder.kt): holds no
// trust managers, so size() is 0 and OkHttp3Integrator leaves the client's TLS setup as it is.
package com.commonsware.cwac.netsecurity

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CompositeTrustManager : X509TrustManager {
    private val managers = mutableListOf<X509TrustManager>()
    private var host: String? = null

    fun size(): Int = managers.size

    fun setHost(host: String) {
        this.host = host
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        managers.forEach { it.checkClientTrusted(chain, authType) }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        managers.forEach { it.checkServerTrusted(chain, authType) }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        managers.flatMap { it.acceptedIssuers.toList() }.toTypedArray()
}
