/*
 * Zero-argument function returning the connection's handshake certificates, each cast to
 * X509Certificate; throws if the handshake is null or an element is another type.
 */
package net.melroro

import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda

class CertificateListLoader(val connection: RealConnection) : Lambda<List<X509Certificate>>(0), Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        val handshake = connection.handshake!!
        return handshake.a().map { it as X509Certificate }
    }
}
