/*
 * Stateless helpers with no shared fields: sha1Hex turns text into a lowercase hex SHA-1 digest,
 * loadPublicKey parses a PEM certificate embedded in the code and hands back its public key or
 * null, and createSessionRequestToken pairs a fixed name with a token. None of them depends on
 * another, so they can be called in any order.
 */
package app.core

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The app's own helpers of CryptoAndCoroutineHelpers.kt (whose other members are merged library
 * internals and stay out of the build): the device id hash and the key service's public key.
 */
object CryptoAndCoroutineHelpers {
    /**
     * Null input gives null; otherwise the UTF-8 bytes are hashed, and since SHA-1 yields 20 bytes
     * the result is always 40 hex characters.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun sha1Hex(text: String?): String? {
        if (text == null) {
            return null
        }
        val digest = MessageDigest.getInstance("SHA-1")
        digest.update(text.toByteArray(StandardCharsets.UTF_8))
        val bytes = digest.digest()
        val builder = StringBuilder()
        for (value in bytes) {
            // Each byte becomes two uppercase digits; a negative byte such as -1 is formatted as
            // its unsigned value, giving FF, and 10 gives 0A.
            builder.append(String.format("%02X", value))
        }
        // Lowercasing afterwards turns FF0A into ff0a.
        return builder.toString().lowercase()
    }

    /**
     * Parses the certificate afresh on every call and keeps no copy, so each call pays the parsing
     * cost again.
     */
    fun loadPublicKey(): PublicKey? {
        try {
            val byteArrayInputStream = ByteArrayInputStream(
                ("-----BEGIN CERTIFICATE-----\n" +
                        "MIIENDCCAxygAwIBAgIRAJhXp7DPmExh0x6ICN9uGMUwDQYJKoZIhvcNAQELBQAw\n" +
                        "gaUxCzAJBgNVBAYTAlVTMREwDwYDVQQIEwhNaWNoaWdhbjETMBEGA1UEBxMKU291\n" +
                        "dGhmaWVsZDEqMCgGA1UEChMhREVOU08gSW50ZXJuYXRpb25hbCBBbWVyaWNhLCBJ\n" +
                        "bmMuMRUwEwYDVQQLEwxOZXcgTW9iaWxpdHkxKzApBgNVBAMTIkRFTlNPIE5ldyBN\n" +
                        "b2JpbGl0eSBJbnRlcm1lZGlhdGUgQ0EwIBcNMTkwNDExMTM0ODE4WhgPMjExOTAz\n" +
                        "MTgxNDQ4MThaMIGPMQswCQYDVQQGEwJVUzERMA8GA1UECBMITWljaGlnYW4xEzAR\n" +
                        "BgNVBAcTClNvdXRoZmllbGQxKjAoBgNVBAoTIURFTlNPIEludGVybmF0aW9uYWwg\n" +
                        "QW1lcmljYSwgSW5jLjEVMBMGA1UECxMMTmV3IE1vYmlsaXR5MRUwEwYDVQQDEwww\n" +
                        "MDAwMDAwMDAwMDAwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDmvolT\n" +
                        "AJ+p7bxiTUlAlKC2UWraL+80TZ+mN63f22HHyBMwrM3nElz1Fji7afRkZZwUSkt+\n" +
                        "Z1pdFMZOYprMVzYp5IpIdaGtHe4T3fqBrefZ3aZ/CUSqovsH/Pbv/9sUY3TozBTc\n" +
                        "XAokaVGQtHkLS3ac8eq66ZjYBYt1dQMS6vI8pZcuwEXUJdPdPUjcioB30eO49rvK\n" +
                        "WGJjzeiLYnJUhZp6dlxqbTH6MbvvwcazDRSXi7DuYuKRcCyrrHRnpECFUl3X3ue3\n" +
                        "+NR5aBTKqM1IV659bXL2/hbZmfXecUEu9znFtGQURnG/k0PCPFv6yaTVNYON2sgF\n" +
                        "COBPipuF/dWg7jW/AgMBAAGjcTBvMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAU\n" +
                        "BggrBgEFBQcDAQYIKwYBBQUHAwIwHQYDVR0OBBYEFNzuDCy09fVW0Fg98axTVZq3\n" +
                        "3IBeMB8GA1UdIwQYMBaAFF4ZMVeuliRt3OFmT/dj0eXNoNm8MA0GCSqGSIb3DQEB\n" +
                        "CwUAA4IBAQACsRyYlateoIksFNNUx+jBlWmSfhM59GqoLECoLKEB41MvCqGl2v9j\n" +
                        "PZa4O3Aq4AOEwSqJbCMW4MQrkejj5zOJbE4guwEXKJYUg6oeXd5t6wkr/kpplhVY\n" +
                        "I9kyCBAbbrn7T3eH/B3pp5BNAkr3KxT1I+0csZ4SYXemXmweUDE8MlXLB8e/zNk/\n" +
                        "X6fPpWJMi8VIfpIJkz8SIOO2bpTMAfZtBImKUR9pT2ZozkT6WN/Oypoe/cuD3L0r\n" +
                        "Crb/feRiMvcCOo/TECbWsEW4OpVk8bJ/B/D5QciSHMBj9fsktzZfv5k0xdzL28DG\n" +
                        "z/TjSdE9tY0hUlq0kOeHHRG0Cbqm06m0\n" +
                        "-----END CERTIFICATE-----").toByteArray()
            )
            // Only the certificate's public key is handed back; nothing else in the certificate,
            // such as its validity dates, is examined here.
            return (CertificateFactory.getInstance("X509")
                .generateCertificate(byteArrayInputStream) as X509Certificate)
                .publicKey
        } catch (certificateException: CertificateException) {
            // Only CertificateException is caught: the trace goes to standard error and callers
            // receive null, so they must handle a missing key.
            certificateException.printStackTrace()
            return null
        }
    }
}

/**
 * The token is passed through unchanged, so a null token yields the pair (session_request_token,
 * null).
 */
fun createSessionRequestToken(token: String?): Pair<String, String?> {
    return Pair("session_request_token", token)
}
