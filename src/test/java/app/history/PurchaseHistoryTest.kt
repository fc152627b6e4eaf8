/*
 * Stores two purchases on a stub payments server and reads them back through
 * GetPurchaseHistoryUseCaseImpl, HistoryRepositoryImpl and HistoryApi. The one WASH result's
 * transaction id then drives GetPurchasePdfUseCaseImpl, which writes the receipt through
 * ReceiptFileWriter under the app's cache directory and returns a file Uri.
 */
package app.history

import android.app.Application
import android.content.Context
import androidx.core.net.toFile
import androidx.test.core.app.ApplicationProvider
import app.history.receipt.HistoryRepositoryImpl
import app.history.receipt.ReceiptFileWriter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payments.PaymentsTestServer
import purchase.model.PurchaseProduct
import se.q8.mobileapp.features.history.data.network.HistoryApi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseHistoryTest {

    private val backend = PaymentsTestServer()
    /**
     * The repository talks to the stub backend through the API it builds, so both use cases below
     * share the server's data.
     */
    private val repository = HistoryRepositoryImpl(backend.api<HistoryApi>())

    @After
    fun tearDown() = backend.server.stop()

    // The history lists known purchase types, and a receipt's PDF lands in cache/receipts.
    @Test
    fun listsPurchasesAndSavesReceiptPdf() {
        backend.server.addPurchase(backend.personalNumber, "WASH", 199.0)
        backend.server.addPurchase(backend.personalNumber, "GIFT_CARD", 50.0)

        val purchases = runBlocking { GetPurchaseHistoryUseCaseImpl(repository)(Unit) }
        // single() fails unless exactly one purchase came back: the GIFT_CARD one is not listed.
        val wash = purchases.single()
        assertEquals(PurchaseProduct.PurchaseType.WASH, wash.type)
        assertEquals(199.0, wash.amount, 0.0)

        val cacheDir = ApplicationProvider.getApplicationContext<Context>().cacheDir
        val uri = runBlocking { GetPurchasePdfUseCaseImpl(repository, ReceiptFileWriter(cacheDir))(wash.transactionId) }
        val file = uri.toFile()
        assertEquals("receipts", file.parentFile!!.name)
        // Compares the file's first four bytes with ASCII "%PDF", the header a PDF file begins
        // with.
        assertTrue(file.readBytes().copyOfRange(0, 4).contentEquals("%PDF".toByteArray()))
    }
}
