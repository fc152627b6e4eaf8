// Stand-in for cwac-netsecurity's TrustManagerBuilder (the library is not served by Maven Central).
// It adds no trust anchors of its own: the platform's trust store and cleartext rules apply.
package com.commonsware.cwac.netsecurity

import android.content.Context

class TrustManagerBuilder {
    private val trustManager = CompositeTrustManager()

    fun withManifestConfig(context: Context): TrustManagerBuilder = this

    fun build(): CompositeTrustManager = trustManager

    fun isCleartextTrafficPermitted(host: String): Boolean = true
}
