/*
 * Robolectric tests drive the payment method use cases against a local payments server and a
 * private SharedPreferences file. Every test works through one PaymentMethodsRepositoryImpl built
 * from the server's PaymentsApi and ObjectSharedPreferences. Fleet card registration goes through
 * EncryptFleetCardPinUseCaseImplSE, and listing, renaming and deleting each go through their own
 * use case. A fleet card must be issued on the server before registration can attach it. The error
 * mappers are checked directly with ErrorResponse values the test builds, and tearDown stops the
 * server after every test.
 */
package payments

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.model.card.CardUpdate
import app.model.card.NewFleetCard
import app.prefs.ObjectSharedPreferences
import app.shared.events.UnitEventFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import payment.errors.PaymentErrorMapper
import app.payments.presentation.DeleteErrorMapper
import payments.usecase.DeletePaymentMethodUseCaseImpl
import payments.usecase.EncryptFleetCardPinUseCaseImplSE
import payments.usecase.FilterPaymentMethodsUseCaseImpl
import payments.usecase.RegisterFleetCardUseCaseImpl
import payments.usecase.RenameArg
import payments.usecase.RenamePaymentMethodUseCaseImpl
import payments.util.EncryptionHelper
import retrofit2.HttpException
import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import se.q8.mobileapp.features.payments.data.network.PaymentsApi
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiText

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentMethodsTest {

    private val backend = PaymentsTestServer()
    private val api = backend.api<PaymentsApi>()
    /**
     * The local store given to the repository, which serialises with the same mapper the server
     * uses.
     */
    private val prefs = ObjectSharedPreferences(
        backend.mapper,
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("payments-test", Context.MODE_PRIVATE),
    )
    private val repository = PaymentMethodsRepositoryImpl(api, prefs)
    /**
     * Registration takes the repository, a PIN encryption step built on it with EncryptionHelper,
     * and an event flow; every registration in these tests goes through this instance.
     */
    private val registerFleetCard = RegisterFleetCardUseCaseImpl(
        repository, EncryptFleetCardPinUseCaseImplSE(repository, EncryptionHelper()), UnitEventFlow(),
    )

    @After
    fun tearDown() = backend.server.stop()

    /**
     * An empty list of types to leave out keeps every method.
     */
    private fun list() = runBlocking { FilterPaymentMethodsUseCaseImpl(repository)(emptyList()) }

    // The list shows the user's bank and fleet cards, each vendor read from the provider name.
    @Test
    fun listsBankAndFleetCards() {
        // The assertions below expect this bank card at index 0 and the fleet card at index 1.
        backend.server.addBankCard(backend.personalNumber, cardNumber = "5019******0001")
        // Issuing only makes the card known to the server, and the next line attaches it to the
        // user; mileageRequired is expected back as isMileageRequired.
        backend.server.issueFleetCard("7014750000000001", "1234", mileageRequired = true)
        runBlocking { registerFleetCard(NewFleetCard("7014750000000001", "1234", biometry = false)) }

        val methods = list()
        assertEquals(BankCardVendor.DANKORT, (methods[0] as PaymentMethod.BankCard).vendor)
        val fleet = methods[1] as PaymentMethod.FleetCard
        assertTrue(fleet.isMileageRequired)
        // The payment gate leaves fleet cards out when it asks for bank cards only.
        val bankOnly = runBlocking { FilterPaymentMethodsUseCaseImpl(repository)(listOf(PaymentMethod.FleetCard::class)) }
        // The result must equal the bank card alone, so leaving out FleetCard removes nothing
        // else.
        assertEquals(listOf(methods[0]), bankOnly)
    }

    // The PIN travels RSA-encrypted with the server's key; with biometrics on it is kept locally.
    @Test
    fun registersFleetCardWithEncryptedPinAndKeepsItForBiometrics() = runBlocking {
        backend.server.issueFleetCard("7014750000000002", "4321")
        // Because biometry is true, registration also keeps the card id and PIN in the local
        // store.
        registerFleetCard(NewFleetCard("7014750000000002", "4321", biometry = true))

        // single() fails unless registration produced exactly one method.
        val card = list().single() as PaymentMethod.FleetCard
        val stored = repository.observeBiometryData().first()
        // The stored entry must carry the id the server assigned, read here from the list.
        assertEquals(card.id, stored.single().cardId)
        assertEquals("4321", stored.single().pin)
    }

    // Error path: a wrong PIN is refused with statusCode 102 on HTTP 400, which reads as "incorrect number or PIN".
    @Test
    fun wrongPinMapsToIncorrectCardNumberOrPin() {
        backend.server.issueFleetCard("7014750000000003", "1111")
        // runCatching catches what runBlocking rethrows. The cast fails if registration throws
        // anything other than an HttpException, or if it succeeds.
        val error = runCatching { runBlocking { registerFleetCard(NewFleetCard("7014750000000003", "2222", biometry = false)) } }
            .exceptionOrNull() as HttpException
        // An OkHttp error body can be read only once; here it is parsed with the server's mapper
        // into the same ErrorResponse type the app maps.
        val body = backend.mapper.readValue(error.response()!!.errorBody()!!.string(), ErrorResponse::class.java)
        // The !! throws if the mapper gives no message for this HTTP code and body.
        assertEquals(R.string.payment_methods_error_incorrect_card_number_or_pin, PaymentErrorMapper.toMessage(error.code(), body)!!.resId)
    }

    @Test
    fun errorStatusCodesMapOnlyOnBadRequest() {
        // Builds a body where only the status code varies: an empty message, the current time, and
        // null last.
        fun message(http: Int, code: Int): UiText.Dynamic? =
            PaymentErrorMapper.toMessage(http, ErrorResponse(code, "", java.time.Instant.now(), null))
        assertEquals(R.string.payment_methods_error_duplicate, message(400, 105)!!.resId)
        assertEquals(R.string.payment_methods_error_no_funds, message(400, 116)!!.resId)
        // The same 105 under HTTP 500 gives null, so status codes are mapped only on 400.
        assertEquals(null, message(500, 105))
        // A card that pays a subscription, or one in use for car rental, can't be removed.
        fun deleteMessage(code: Int) = DeleteErrorMapper(400, ErrorResponse(code, "", java.time.Instant.now(), null))?.resId
        // Delete errors go through their own mapper, where 1015 and 3006 on HTTP 400 each pick a
        // delete message.
        assertEquals(R.string.payment_methods_delete_error_subs_assigned, deleteMessage(1015))
        assertEquals(R.string.payment_methods_delete_error_lordedex, deleteMessage(3006))
        // 102, which maps to the wrong-PIN message for registration above, gives no delete
        // message.
        assertEquals(null, deleteMessage(102))
    }

    // Renaming changes the label; removing drops the card and its stored PIN.
    @Test
    fun renamesAndRemovesCard() = runBlocking {
        backend.server.issueFleetCard("7014750000000004", "1234")
        registerFleetCard(NewFleetCard("7014750000000004", "1234", biometry = true))
        // single() requires exactly one method after registration.
        val id = list().single().id

        RenamePaymentMethodUseCaseImpl(repository)(RenameArg(id, "Company car"))
        // The rename must reach the server, because the label is read back through a fresh list.
        assertEquals("Company car", list().single().label)

        // Deletion by id must empty both the server's list and the local biometry store, as
        // checked next.
        DeletePaymentMethodUseCaseImpl(repository)(id)
        assertTrue(list().isEmpty())
        assertTrue(repository.observeBiometryData().first().isEmpty())
    }
}
