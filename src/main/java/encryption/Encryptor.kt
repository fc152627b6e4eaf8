/*
 * Encrypts strings with an RSA public key given as PEM or bare Base64 text and returns Base64
 * ciphertext. The Unsupported variant returns an empty string instead of encrypting.
 */
package encryption

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import timber.log.Timber
internal sealed class Encryptor {
	
	abstract fun encrypt(data: String): String
	
	class RsaEncryptor(
		val publicKey: String,
		val encoder: (String) -> ByteArray
	) : Encryptor() {
		override fun encrypt(data: String): String {
			val bytes = encoder(data)
			// Strip carriage returns, control characters and the PEM header/footer
			val sanitized = publicKey
				.replace(Regex("\\r"), "")
				.replace(Regex("\\p{C}"), "")
				.replace(Regex("-----BEGIN .*? KEY-----"), "")
				.replace(Regex("-----END .*? KEY-----"), "")
			
			// Any failure is logged and rethrown wrapped in EncryptionException, whether from bad
			// Base64, an invalid key or input that is too long.
			return try {
				val keyBytes = Base64.getDecoder().decode(sanitized)
				val x509KeySpec = X509EncodedKeySpec(keyBytes)
				val key = KeyFactory.getInstance("RSA")
					.generatePublic(x509KeySpec)
				
				// PKCS#1 v1.5 padding limits input to the key size in bytes minus 11, so a
				// 2048-bit key accepts at most 245 bytes.
				Cipher
					.getInstance("RSA/ECB/PKCS1PADDING")
					.apply { init(Cipher.ENCRYPT_MODE, key) }
					.doFinal(bytes)
					.run { Base64.getEncoder().encodeToString(this) }
			} catch (throwable: Throwable) {
				Timber.tag("CryptoUtil")
				Timber.e(throwable, "Failed to encrypt")
				throw EncryptionException(throwable)
			}
		}
	}
	
	data object Unsupported : Encryptor() {
		override fun encrypt(data: String): String = ""
	}
}
