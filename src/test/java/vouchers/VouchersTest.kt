/*
 * Checks the vouchers use cases against PaymentsTestServer through VouchersRepositoryImpl and the
 * server's VouchersApi. Vouchers added to the server for its personalNumber come back trimmed,
 * typed and with an expiry notice that depends on days left. The free-products list needs a title
 * and an http image for each item. The server is stopped after each test.
 */
package vouchers

import android.app.Application
import app.model.VoucherType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payments.PaymentsTestServer
import se.q8.mobileapp.R
import se.q8.mobileapp.features.vouchers.data.network.VouchersApi
import time.UiText
import vouchers.data.VouchersRepositoryImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VouchersTest {

    private val backend = PaymentsTestServer()
    /**
     * The repository talks to the test server through the API that the backend builds.
     */
    private val repository = VouchersRepositoryImpl(backend.api<VouchersApi>())

    @After
    fun tearDown() = backend.server.stop()

    // Active vouchers with their QR code and expiry notice; unknown types read as GENERIC.
    @Test
    fun listsVouchersWithExpiryNotices() {
        // The name is padded with spaces; the assertion below expects it trimmed.
        backend.server.addVoucher(backend.personalNumber, " Free coffee ", type = "FREE_PRODUCT", validDays = 30)
        backend.server.addVoucher(backend.personalNumber, "Wash", type = "SOMETHING_NEW", validDays = 3)

        // Sorted by name so the destructuring below gets coffee first, regardless of the server's
        // order.
        val vouchers = runBlocking { ActiveVouchersUseCaseImpl(repository)(Unit) }.sortedBy { it.name }
        val (coffee, wash) = vouchers
        assertEquals("Free coffee", coffee.name)
        assertTrue(coffee.qrCode.isNotEmpty())
        // 30 days left is not expiring soon and shows the valid-until text; 3 days left counts as
        // soon and shows the expiration-date text.
        assertFalse(coffee.isExpiringSoon)
        assertEquals(R.string.vouchers_item_valid_until, (coffee.displayExpiryNotice as UiText.Dynamic).resId)
        // The unrecognised type "SOMETHING_NEW" maps to GENERIC instead of failing.
        assertEquals(VoucherType.GENERIC, wash.type)
        assertTrue(wash.isExpiringSoon)
        assertEquals(R.string.vouchers_item_expiration_date, (wash.displayExpiryNotice as UiText.Dynamic).resId)
    }

    // The free products of the rolling model.
    @Test
    fun listsFreeProducts() {
        val products = runBlocking { FreeProductsUseCaseImpl(repository)(Unit) }
        assertTrue(products.isNotEmpty())
        assertTrue(products.all { it.title.isNotEmpty() && it.image.startsWith("http") })
    }
}
