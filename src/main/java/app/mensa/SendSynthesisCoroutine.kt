/*
 * Posts a BLE response's encoded info and signature to the synthesis endpoint. The info is
 * Base64-encoded and the signature is turned into a string byte by byte. Both are packed into a
 * CacheEntry, which is cached before the post and cleared after it, and an analytics event
 * follows. BleResponseObserver launches it, and its exception handler logs any failure.
 */
package app.mensa

import android.util.Base64
import model.BleResponseInfo
import synthesis.CacheEntry
import app.prefs2.HexByteFormatter
import timber.log.Timber
class SendSynthesisCoroutine(
    val bleResponseInfo: BleResponseInfo,
    val provider: MensaHardwareProvider
) {
    suspend operator fun invoke() {
        // Null parts become empty arrays, so the check below treats null and empty alike.
        val encodedInfo = bleResponseInfo.encodedInfo ?: byteArrayOf()
        val signature = bleResponseInfo.signature ?: byteArrayOf()
        // Nothing is sent unless both parts are present
        if (encodedInfo.isEmpty() || signature.isEmpty()) {
            return
        }
        val encodedInfoString =
            Base64.encodeToString(encodedInfo, Base64.DEFAULT)
        // Each byte goes through the formatter when one is given; otherwise it falls back to its
        // decimal toString, for example -1 for the byte 0xFF.
        fun ByteArray.toHexIfEnabled(formatter: ((Byte) -> String)?): String {
            val sb = StringBuilder()
            sb.append("")
            for ((index, value) in this.withIndex()) {
                if (index > 0) sb.append("")
                val formattedValue = formatter?.invoke(value) ?: value.toString()
                sb.append(formattedValue)
            }
            sb.append("")
            return sb.toString()
        }
        val signatureString =
            signature.toHexIfEnabled(HexByteFormatter)
        val synthesisRequest =
            CacheEntry(encodedInfoString, signatureString)
        // The request stays cached until it has been posted
        val cachedRequestId = provider.cacheManager?.add(
            synthesisRequest,
            CacheEntry::class.java
        )
        val mensaApiConfig = provider.mensaApiConfig.getBaseEndpoint()
        val authHeader = provider.buildRefreshAuthHeader()
        val authKey = provider.buildAccessAuthHeader()
        provider.mensaApiService.postBLESynthesis(
            mensaApiConfig,
            authHeader,
            authKey,
            synthesisRequest
        )
        // With no cache manager, both add and clear are skipped; a null id returned by add is
        // passed on as 0.
        provider.cacheManager?.clear(
            cachedRequestId ?: 0L,
            CacheEntry::class.java
        )
        Timber.d("Synthesis sent successfully")
        // Reached only after the post returns without throwing.
        provider.analytics.send(
            "MENSA SYNTHESIS_API_SUCCESS",
            mapOf(
                "signature" to synthesisRequest.signature,
                "encoded_info" to synthesisRequest.encodedInfo
            )
        )
    }
}
