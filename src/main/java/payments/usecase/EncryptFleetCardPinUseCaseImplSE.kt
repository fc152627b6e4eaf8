/*
 * Encrypts a PIN string with encryption parameters that are fetched from the repository and cached
 * in memory. doInvoke refreshes the cached FleetCardEncryption if needed and then picks an
 * encryptor by its algorithm field. Only "rsa" builds an RsaEncryptor from the public key and the
 * template bytes. Any other value falls back to Encryptor.Unsupported.
 */
package payments.usecase

import app.model.card.FleetCardEncryption
import encryption.Encryptor
import encryption.Encryptor.RsaEncryptor
import java.time.Instant
import java.time.temporal.ChronoUnit
import payments.PaymentMethodsRepository
import payments.util.EncryptionHelper
import payments.util.StringToBytes

internal class EncryptFleetCardPinUseCaseImplSE(
    private val repository: PaymentMethodsRepository,
    private val encryptionHelper: EncryptionHelper
) : EncryptFleetCardPinUseCase() {

    private lateinit var encryption: FleetCardEncryption
    /**
     * Instant.MIN is never after any time, so the first call always fetches, and encryption is set
     * before it is read.
     */
    private var lastFetched: Instant = Instant.MIN

    override suspend fun doInvoke(input: String): String {
        fetchEncryptionIfNeeded()

        val algorithm = encryption.algorithm
        val publicKey = encryption.publicKey
        val cryptogramTemplate = encryption.cryptogramTemplate

        val encryptor = when (algorithm) {
            "rsa" -> RsaEncryptor(publicKey, StringToBytes(cryptogramTemplate))
            else  -> Encryptor.Unsupported
        }
        return encryptor.encrypt(input)
    }

    // The encryption parameters are cached for slightly less than an hour
    private suspend fun fetchEncryptionIfNeeded() {
        val now = Instant.now()
        // Skips the fetch only when the last fetch is later than 59 minutes ago. For example,
        // after a fetch at 10:00, a call at 10:58 reuses it, while a call at 10:59 or later
        // fetches again.
        if (lastFetched.isAfter(now.minus(59L, ChronoUnit.MINUTES))) return
        encryption = repository.getFleetCardEncryption()
        lastFetched = Instant.now()
    }
}
