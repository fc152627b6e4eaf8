/*
 * Declares access to a purchase's receipt PDF by id and to the list of past purchases.
 */
package app.history.receipt

import se.q8.mobileapp.features.history.data.network.PurchaseEntity
import java.io.InputStream

interface HistoryRepository {
    suspend fun getPurchasePdf(id: String): InputStream
    suspend fun getPurchaseHistory(): List<PurchaseEntity>
}
