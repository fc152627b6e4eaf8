package app.wash

import androidx.lifecycle.viewModelScope
import account2.CurrentUserStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSessionStatus
import time.UiState
import se.q8.mobileapp.features.payments.domain.model.BankCardVendor
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/** W6: pay for fuel at a pump with a bank card through the fuel view model, follow the session, cancel it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FuelAtThePumpJobTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = AppServer.start()
    private val koin: Koin

    init {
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
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun paysAtThePumpFollowsTheSessionAndCancelsIt() {
        val person = "199001011234"
        server.addUser(person, "a@example.com", "Ann", "Berg")
        val (access, refresh) = server.signIn(person)
        koin.get<CurrentUserStore>().dispatch(
            CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = "x", authToken = access, refreshToken = refresh))
        )
        val station = runBlocking { koin.get<app.stations.repository.StationRepository>().getStation(1001L) }!!
        val card = PaymentMethod.BankCard(server.addBankCard(person), "457173******0019", "Mine", "12/29", BankCardVendor.VISA)
        val vm = koin.get<velmetro.presentation.VelmetroViewModel>()

        velmetro.presentation.StationSelectedHandler(vm, station)()
        idleUntil { vm.availablePumps is UiState.Content }
        vm.onPumpSelection(vm.availablePumps!!.value!!.first())
        idleUntil { vm.availablePaymentMethods is UiState.Content }
        vm.onPaymentMethodSelected(card)
        assertEquals(se.q8.mobileapp.features.velmetro.presentation.options.stepper.Step.CONFIRMATION, vm.currentStep)
        // The payment gate: the card library's result for the transaction the session start asks for.
        vm.viewModelScope.launch {
            val transaction = vm.effects.first()
            server.markPaid(transaction.transaction.transactionId)
            vm.handlePaymentGateResult(transaction, TransactionResult.Success)
        }
        vm.onConfirmationClicked(context)
        idleUntil { vm.sessionState?.value != null }
        assertEquals(station.id, vm.sessionState!!.value!!.station?.id)

        vm.cancelVelmetroProcess()
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
            vm.sessionState?.value?.status == VelmetroSessionStatus.CANCELLED
        }
    }
}
