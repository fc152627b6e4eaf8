/*
 * Robolectric tests run bank card registration end to end against a local payments server.
 * registerCard starts the registration use case and takes the Transaction it emits. It then builds
 * a card tokenization process and lets PiaSDK pass that process's input to a launcher that only
 * records it. runCardProcess opens PiaActivity from that input and maps its result, which is sent
 * back on the channel the use case waits on. tearDown resets a global PiaSDK flag and stops the
 * server.
 */
package payment

import android.app.Application
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import app.payment.result.BankCardRegistrationResult
import app.shared.events.UnitEventFlow
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.card.CardProcessActivityLauncherInput
import eu.quamera.pia.card.CardProcessActivityResultContract
import eu.quamera.pia.ui.main.PiaActivity
import eu.quamera.pia.wallets.CardDisplay
import eu.quamera.pia.wallets.PaymentProcess
import eu.quamera.pia.wallets.TokenizedCardPrompt
import eu.quamera.pia.card.CardScheme
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.transaction.toTransactionResult
import payments.PaymentsTestServer
import payments.usecase.RegisterBankCardUseCase
import payments.usecase.RegisterBankCardUseCaseImpl
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult
import se.q8.mobileapp.features.payments.data.network.PaymentsApi
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardRegistrationTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val backend = PaymentsTestServer()
    /**
     * A PaymentsApi client bound to that server; the use case calls it, and the first test reads
     * the active payment methods back through it.
     */
    private val api = backend.api<PaymentsApi>()

    @After
    fun tearDown() {
        // A flag set on PiaSDK outlives a single test, so it is set back to false before the next
        // test runs.
        PiaSDK.completeCardProcessesForTest = false
        backend.server.stop()
    }

    /** Runs the card library's screen for [input] as the app's launcher would and maps its answer. */
    private fun runCardProcess(input: CardProcessActivityLauncherInput, transaction: Transaction): TransactionResult {
        val contract = CardProcessActivityResultContract()
        val intent = contract.createIntent(ApplicationProvider.getApplicationContext<Context>(), input)
        // Only onCreate runs, so the result code and intent read next are whatever the activity
        // set while it was being created.
        val activity = Robolectric.buildActivity(PiaActivity::class.java, intent).create().get()
        val shadow = shadowOf(activity)
        // The contract turns the code and intent into the library's result, and
        // toTransactionResult relates that result to the given transaction.
        return contract.parseResult(shadow.resultCode, shadow.resultIntent).toTransactionResult(transaction)
    }

    /**
     * Records the input PiaSDK passes to launch instead of starting an activity, so runCardProcess
     * can open PiaActivity itself with the same contract.
     */
    private class CapturingLauncher : ActivityResultLauncher<CardProcessActivityLauncherInput>() {
        var input: CardProcessActivityLauncherInput? = null
        override fun launch(input: CardProcessActivityLauncherInput, options: ActivityOptionsCompat?) { this.input = input }
        override fun unregister() = Unit
        override val contract get() = CardProcessActivityResultContract()
    }

    /** The card library stand-in, left alone, answers unpaid, so the card is not activated. */
    private fun registerCard(): BankCardRegistrationResult = runBlocking {
        // With no replay, a Transaction emitted while nothing collects would be dropped.
        val transactions = MutableSharedFlow<Transaction>()
        // Capacity 1 lets send return without waiting for the use case to receive.
        val results = Channel<BankCardRegistrationResult>(1)
        val useCase = RegisterBankCardUseCaseImpl(api, UnitEventFlow())
        // async only schedules the use case on runBlocking's single thread. It first runs when
        // first() below suspends, and by then first() is already collecting, so the emitted
        // Transaction is not dropped.
        val pending = async { useCase(RegisterBankCardUseCase.RegisterBankCardParams(transactions, results)) }
        val transaction = transactions.first()
        val launcher = CapturingLauncher()
        // Tokenization for the transaction's merchant and environment, offering American Express
        // as the only scheme.
        val process = PaymentProcess.cardTokenization(
            transaction.toMerchantIDAndEnvironmentPair(), setOf(CardScheme.amex), TransactionTokenizationRegistration(transaction),
        )
        // This calls launch on the capturing launcher; if it did not, input would stay null and
        // the !! below would throw.
        PiaSDK.startCardProcessActivity(launcher, process, true)
        // await then returns whatever the use case makes of this mapped outcome.
        results.send(BankCardRegistrationResult(transaction, runCardProcess(launcher.input!!, transaction)))
        pending.await()
    }

    @Test
    fun cardLibraryStandInLeavesCardUnregistered() {
        // The mapped outcome must be Cancellation, and afterwards the server must list no active
        // payment methods.
        assertEquals(TransactionResult.Cancellation, registerCard().result)
        assertTrue(runBlocking { api.getActivePaymentMethods() }.isEmpty())
    }

    /** The saved card's scheme is chosen by the vendor's position. */
    @Test
    fun bankCardVendorOrderMatchesSchemePositions() {
        // Pins the declaration order, since reordering the enum would change which scheme a saved
        // card gets.
        assertEquals(
            listOf("VISA", "MASTERCARD", "AMERICAN_EXPRESS", "DINERS_CLUB", "DANKORT"),
            BankCardVendor.entries.map { it.name },
        )
        val payment = PaymentProcess.cardTokenPayment(
            Transaction("m", true, "t").toMerchantIDAndEnvironmentPair(), "token", "12/29",
            CardDisplay.card(CardScheme.dankort), TokenizedCardPrompt.none(), TransactionRedirectRegistration(Transaction("m", true, "t")),
        )
        // Dankort is the fifth entry above, and the token payment's scheme must carry the same
        // name.
        assertEquals("DANKORT", payment.scheme.name)
    }
}
