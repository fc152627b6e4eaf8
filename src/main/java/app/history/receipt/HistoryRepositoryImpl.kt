/*
 * Fetches purchase history and receipt PDFs through HistoryApi, logging any failure with Timber
 * and then rethrowing it unchanged.
 */
package app.history.receipt

import timber.log.Timber
import se.q8.mobileapp.features.history.data.network.HistoryApi
import se.q8.mobileapp.features.history.data.network.PurchaseEntity
import java.io.InputStream

class HistoryRepositoryImpl(private val api: HistoryApi) : HistoryRepository {
    override suspend fun getPurchasePdf(id: String): InputStream {
        try {
            // Hands back the response body as a raw byte stream, which ReceiptWriter.writePdf can
            // then consume.
            return api.getPurchase(id).byteStream()
        } catch (ex: Throwable) {
            // Catching Throwable means every failure is logged, and rethrowing the same exception
            // leaves the caller's error handling intact.
            Timber.e(ex, "Failed to download PDF bytes")
            throw ex
        }
    }

    override suspend fun getPurchaseHistory(): List<PurchaseEntity> {
        try {
            return api.getPurchaseHistory()
        } catch (ex: Throwable) {
            Timber.e(ex, "Failed to get purchase history")
            throw ex
        }

    }
}
