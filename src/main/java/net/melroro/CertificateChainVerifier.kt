/*
 * Zero-argument function returning client.b's a result for address.i.d and handshake.a(); throws
 * NullPointerException when client.b is null.
 */
package net.melroro

import kotlin.jvm.internal.Lambda
import java.security.cert.Certificate
import lh.a_2
import lh.h
import lh.s_2

class CertificateChainVerifier(val client: h, val handshake: s_2, val address: a_2) : Lambda<List<Certificate>>(0), Function0<List<Certificate>> {
    override fun invoke(): List<Certificate> = client.b!!.a(address.i.d, handshake.a())
}
