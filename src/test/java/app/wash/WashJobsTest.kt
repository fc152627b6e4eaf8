package app.wash

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.payment.result.BankCardTransactionResult
import app.prefs.ObjectSharedPreferences
import app.velmetro.data.VelmetroRepository
import app.velmetro.usecase.PollVelmetroSessionUseCase
import app.velmetro.usecase.VelmetroSessionId
import app.wash.repository.WashRepositoryImpl
import app.wash2.PurchaseWashProductWithBankCardUseCaseImpl
import app.wash2.PurchaseWashProductWithFleetCardUseCase
import app.wash2.PurchaseWashProductWithFleetCardUseCaseImpl
import app.wash2.TransferWashProductsFromLegacyAppUseCase
import app.wash2.TransferWashProductsFromLegacyAppUseCaseImpl
import app.wash2.WashPaymentUseCase
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.android.gms.maps.model.LatLng
import flow.EventFlow
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payments.PaymentMethodsRepositoryImpl
import payments.usecase.EncryptFleetCardPinUseCaseImplSE
import payments.util.EncryptionHelper
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult
import se.q8.mobileapp.features.payments.data.network.PaymentsApi
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.FleetCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.wash.network.WashApi
import stubs.server.AppServer
import stubs.server.addCard

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WashJobsTest {
    /**
     * A new stub server for each test instance; tearDown stops it.
     */
    private val server = AppServer.start()
    private val person = "199001011234"
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = server.stop()

    private fun api(): WashApi = retrofit().create(WashApi::class.java)

    private fun retrofit(): Retrofit {
        // This runs on every call, so each api() or retrofit() call adds the user, signs in again
        // and gets its own token.
        server.addUser(person, "a@example.com", "Ann", "Berg")
        val token = server.signIn(person).first
        // The interceptor adds the Authorization header to every request, so the API interfaces
        // need no token parameter.
        val client = OkHttpClient.Builder().addInterceptor {
            it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // java.time values are mapped and unknown JSON fields are ignored, so responses with extra
        // fields still decode.
        val mapper = ObjectMapper().registerKotlinModule().registerModule(JavaTimeModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        return Retrofit.Builder().baseUrl(server.baseUrl).client(client)
            .addConverterFactory(JacksonConverterFactory.create(mapper)).build()
    }

    /**
     * Stores a bank card for the person on the server and wraps the returned id in the domain
     * model that the purchase takes.
     */
    private fun card() = server.addBankCard(person).let { PaymentMethod.BankCard(it, "457173******0019", "Mine", "12/29", BankCardVendor.VISA) }

    // Offers near me, buy with a bank card through the payment gate, my washes
    @Test
    fun buysASingleWashWithABankCardAndListsIt() = runBlocking {
        val api = api()
        val repository = WashRepositoryImpl(api, EventFlow())
        // The station nearest this point in the stub data has id 1001.
        val offers = repository.getWashOffers(LatLng(59.3489, 18.0489))
        assertEquals(1001L, offers.stationId)
        val product = offers.singleWashes.first()
        val card = card()
        // The purchase publishes the transaction it wants paid on the launcher. The channel
        // carries the gate's answer back; its capacity of 1 lets send complete without waiting for
        // a receiver.
        val launcher = MutableSharedFlow<BankCardTransaction>()
        val channel = Channel<BankCardTransactionResult>(1)
        // Plays the payment gate beside the purchase: it takes the first transaction put on the
        // launcher.
        val gate = async {
            val tx = launcher.first()
            // The server marks the transaction paid before the success result reaches the
            // purchase.
            server.markPaid(tx.transaction.transactionId)
            channel.send(BankCardTransactionResult(tx, TransactionResult.Success))
        }
        val bought = PurchaseWashProductWithBankCardUseCaseImpl(api, EventFlow())(
            WashPaymentUseCase.WashPaymentRequest("ABC123", product, card, launcher, channel)
        )
        // Awaiting the gate rethrows any exception raised inside it.
        gate.await()
        assertEquals(PurchaseType.SINGLE, bought.type)
        assertEquals("ABC123", bought.licensePlate)
        // With no filter passed, the purchased list holds exactly this one transaction.
        assertEquals(listOf(bought.transactionId), repository.getPurchasedWashProducts(null).map { it.transactionId })
    }

    // A fleet card pays with its PIN encrypted by the server's key; a wrong PIN is refused
    @Test
    fun buysAWashWithAFleetCardAndItsEncryptedPin() = runBlocking {
        val retrofit = retrofit()
        val api = retrofit.create(WashApi::class.java)
        val product = WashRepositoryImpl(api, EventFlow()).getWashOffers(LatLng(59.3489, 18.0489)).singleWashes.first()
        // Issues a fleet card on the server whose PIN is 1234; the refusal below uses 9999.
        server.issueFleetCard("7014751234567890", "1234")
        // The issued card's record is marked paid before it is linked to the user.
        val record = server.fleetCards.getValue("7014751234567890").also { it.paid = true }
        // Links the fleet card to the user's account; the returned id is what the purchase sends
        // and echoes back.
        val cardId = server.addCard(server.userOf(person), "FLEETCARD", "701475******7890", "12/29", null, record).id
        val prefs = ObjectSharedPreferences(ObjectMapper(), app.getSharedPreferences("wash", 0))
        // The PIN encryption goes through a payments API built on the same Retrofit, so its calls
        // carry the same token.
        val encrypt = EncryptFleetCardPinUseCaseImplSE(PaymentMethodsRepositoryImpl(retrofit.create(PaymentsApi::class.java), prefs), EncryptionHelper())
        val buy = PurchaseWashProductWithFleetCardUseCaseImpl(api, encrypt, EventFlow())
        // Only the PIN differs between the refused call and the accepted one.
        fun arg(pin: String) = PurchaseWashProductWithFleetCardUseCase.Arg(
            product, PaymentMethod.FleetCard(cardId, "701475******7890", "Fleet", "12/29", FleetCardVendor.KUNDEKORT, pin), null, "ABC123", null, null
        )
        // A wrong PIN must end in HTTP 400; fail() fails the test if the call returns normally.
        try {
            buy(arg("9999"))
            fail("expected a refusal")
        } catch (e: HttpException) {
            assertEquals(400, e.code())
        }
        // The correct PIN succeeds after the refusal, so a refused attempt leaves the card usable.
        val bought = buy(arg("1234"))
        assertEquals(cardId, bought.cardId)
        assertEquals("ABC123", bought.licensePlate)
    }

    // The licence plate is upper-cased as typed and must match R.string.license_plate_regex
    @Test
    fun licencePlateMustMatchTheRegex() {
        val plate = LicensePlateState(app.resources)
        // Lower-case input is stored upper-cased, so "abc12d" reads back as "ABC12D", which passes
        // the pattern.
        plate.onTextChanged("abc12d")
        assertEquals("ABC12D", plate.value)
        assertTrue(plate.validate())
        // This six-character plate is expected to fail the pattern that ABC12D passed.
        plate.onTextChanged("AB1234")
        assertFalse(plate.validate())
    }

    @Test
    fun aPaymentResultOfAnotherTransactionStopsThePurchase() = runBlocking {
        val api = api()
        val product = WashRepositoryImpl(api, EventFlow()).getWashOffers(LatLng(59.3489, 18.0489)).singleWashes.first()
        val card = card()
        val launcher = MutableSharedFlow<BankCardTransaction>()
        val channel = Channel<BankCardTransactionResult>(1)
        // This gate answers with a transaction whose id differs from the one the purchase asked
        // for.
        val gate = async {
            launcher.first()
            channel.send(BankCardTransactionResult(BankCardTransaction(Transaction("m", true, "other"), card), TransactionResult.Success))
        }
        try {
            PurchaseWashProductWithBankCardUseCaseImpl(api, EventFlow())(
                WashPaymentUseCase.WashPaymentRequest("ABC123", product, card, launcher, channel)
            )
            fail("expected a mismatch")
        } catch (e: Exception) {
            assertEquals("TransactionMismatchException", e::class.simpleName)
        }
        gate.await()
        // No purchase may be recorded on the server after the mismatch.
        assertTrue(api.getPurchasedWashProducts(null).isEmpty())
    }

    // Washes of the legacy app move over once; a second transfer is refused
    @Test
    fun transfersLegacyWashesOnce() = runBlocking {
        // Adds a legacy wash for plate XYZ789 at station 1001, passing the third value as given.
        server.addLegacyWash("XYZ789", 1001, 511)
        val transfer = TransferWashProductsFromLegacyAppUseCaseImpl(WashRepositoryImpl(api(), EventFlow()), EventFlow())
        // The first transfer returns the moved products, here a single one for the plate.
        assertEquals(listOf("XYZ789"), transfer(TransferWashProductsFromLegacyAppUseCase.Arg("XYZ789")).map { it.licensePlate })
        try {
            transfer(TransferWashProductsFromLegacyAppUseCase.Arg("XYZ789"))
            fail("expected a refusal")
        } catch (e: HttpException) {
            assertEquals(400, e.code())
        }
    }

    // A session poll tolerates three failures in a row and ends on the fourth
    @Test
    fun statusPollingEndsAfterTheFourthFailureInARow() = runBlocking {
        // Counts the calls made to getVelmetroSession.
        var calls = 0
        val failing = object : VelmetroRepository {
            // Every poll throws an IllegalStateException whose message is "down", through error().
            override suspend fun getVelmetroSession(transactionId: String) = run { calls++; error("down") }
            override suspend fun getLatestVelmetroSession() = null
            override suspend fun cancelVelmetroSession(session: se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession) = Unit
            override suspend fun getReservationFee(station: se.q8.mobileapp.features.stations.domain.model.Station) = error("unused")
            override suspend fun getVelmetroPumps(station: se.q8.mobileapp.features.stations.domain.model.Station) = error("unused")
        }
        try {
            // toList drains the flow, so the failure surfaces here once polling gives up.
            PollVelmetroSessionUseCase(failing, 1).doInvoke(VelmetroSessionId("tx")).toList()
        } catch (e: IllegalStateException) {
            assertEquals("down", e.message)
        }
        // Four calls in all: three failures that were tolerated and the fourth that ended the
        // poll.
        assertEquals(4, calls)
    }
}
