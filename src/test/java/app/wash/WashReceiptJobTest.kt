/*
 * Buys a wash with a bank card through the app's own Koin modules and WashViewModel. It then
 * renders the receipt sheet in Compose and checks that its share action downloads a PDF for the
 * bought transaction. Koin is started in init, and tearDown stops it together with the stub
 * server. The test signs in on the server, pushes the tokens into CurrentUserStore, sets the view
 * model's state directly and answers the payment gate inside the view model's scope. It waits with
 * idleUntil, because work posted to the main looper only runs when the test idles it.
 */
package app.wash

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import account2.CurrentUserStore
import app.history.ui.HistoryViewModel
import app.utils.formatCurrencyWithSpace
import app.wash.domain.WashRepository
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.AppServer
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import androidx.core.net.toFile
import wash.HandlePaymentGateResult
import wash.WashViewModel
import wash.purchased.WashReceiptBottomSheet
import app.wash.purchase.PreparePurchaseReference

/** A wash bought with a bank card through the app's Koin shows its receipt sheet, whose share fetches the PDF. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WashReceiptJobTest {
    @get:Rule val compose = createComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = AppServer.start()
    /**
     * Assigned in init, so it is set before any test runs.
     */
    private val koin: Koin

    init {
        // Firebase is set up before Koin starts the app's modules.
        com.google.firebase.FirebaseApp.initializeApp(context)
        // The app's own modules that the wash and fuel view models are built from.
        koin = startKoin {
        androidContext(context)
        modules(
            core.coreModule, core.preferencesModule, stations.stationsModule, wash.washModule, payments.paymentsModule,
            data.dataModule, app.di3.diModule, account.accountModule, account.accountDataModule, account.profileModule,
            transactions.transactionModule, history.historyModule, velmetro.velmetroModule, viewmodels.viewModelModule,
            map.mapModule, paymentmethods.paymentModule, promotions.promotionsModule,
            // The server stand-in's address, and plain preferences: the host has no AndroidKeyStore for the
            // encrypted ones.
            org.koin.dsl.module {
                single(org.koin.core.qualifier.named("API_ENDPOINT")) { server.baseUrl }
                single { app.prefs.ObjectSharedPreferences(com.fasterxml.jackson.module.kotlin.jacksonObjectMapper(), context.getSharedPreferences("test", 0)) }
            },
        )
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Gives up after 15 s, and check throws an IllegalStateException saying "timed out".
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the tasks queued on the main looper, then sleeps 10 ms so background threads
            // can post more before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun boughtWashShowsItsReceiptAndSharesThePdf() {
        val person = "199001011234"
        server.addUser(person, "a@example.com", "Ann", "Berg")
        val (access, refresh) = server.signIn(person)
        // Puts the server-issued access and refresh tokens into the user store, which is where the
        // app's signed-in calls take them from.
        koin.get<CurrentUserStore>().dispatch(
            CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = "x", authToken = access, refreshToken = refresh))
        )
        val product = runBlocking { koin.get<WashRepository>().getWashOffers(LatLng(59.3489, 18.0489)) }.singleWashes.first()
        val card = PaymentMethod.BankCard(server.addBankCard(person), "457173******0019", "Mine", "12/29", BankCardVendor.VISA)

        val vm = koin.get<WashViewModel>()
        // The product, the plate and the payment method are the three states that the purchase
        // reads.
        vm.selectedProductState.value = product
        vm.licensePlateInput.value = "ABC123"
        vm.selectedPaymentMethodState.value = card
        // The payment gate: the card library's result for the transaction the purchase asks for.
        vm.viewModelScope.launch {
            // viewModelScope dispatches at once on the main thread, so this collector waits on
            // purchaseFlow before PreparePurchaseReference starts the purchase.
            val transaction = vm.purchaseFlow.first()
            server.markPaid(transaction.transaction.transactionId)
            // Reports success for the very transaction that was asked for, so the view model goes
            // on to confirm the purchase.
            HandlePaymentGateResult(vm, transaction, TransactionResult.Success)()
        }
        PreparePurchaseReference(vm)()
        // The purchase has finished once the view model publishes a confirmation.
        idleUntil { vm.confirmationState.value != null }
        val bought = vm.confirmationState.value!!

        val history = koin.get<HistoryViewModel>()
        compose.setContent {
            // A NavHost with one destination supplies the back-stack entry that the sheet takes as
            // its first argument.
            NavHost(rememberNavController(), "receipt") {
                composable("receipt") { WashReceiptBottomSheet(it, viewModel = vm, historyViewModel = history) }
            }
        }
        // The price is formatted the way the app formats currency. The match allows a substring
        // because the price sits inside longer text.
        compose.onNodeWithText(formatCurrencyWithSpace(bought.price, bought.currency), substring = true).assertExists()
        compose.onNodeWithText(context.getString(se.q8.mobileapp.R.string.payment_receipt_button_share)).performClick()
        // The download runs in the background, so the test waits until pendingDownload is set.
        idleUntil { history.pendingDownload != null }
        assertEquals(bought.transactionId, history.pendingDownload!!.transactionId)
        // The file must begin with the four bytes %PDF that open every PDF.
        assertTrue(history.pendingDownload!!.uri.toFile().readBytes().copyOfRange(0, 4).contentEquals("%PDF".toByteArray()))
    }
}
