package mobility

import account.accountDataModule
import account.accountModule
import account.accountViewModelModule
import account.phoneAuthModule
import account.profileModule
import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.device.BleAnalyticsReporter
import app.di3.diModule
import cards.cardsModule
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.GlobalConfig
import com.lordedex.api.impl.utils.SdkSupportUtil
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import lordedex.MobilityRepositoryImpl
import com.google.firebase.FirebaseApp
import core.coreModule
import core.preferencesModule
import data.dataModule
import history.historyModule
import home.homeModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import loyalty.loyaltyModule
import maintenance.maintenanceModule
import map.mapModule
import mobility.presentation.UpcomingBookingsViewModel
import notifications.notificationsModule
import offers.offersModule
import onboarding.onboardingModule
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paymentmethods.paymentModule
import payments.paymentsModule
import promotions.promotionsModule
import push.pushModule
import se.q8.mobileapp.R
import selnenex.SelneNexRepository
import stations.stationsModule
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.addBooking
import time.UiState
import time.toDisplayString
import transactions.transactionModule
import vehicles.vehiclesModule
import velmetro.velmetroModule
import viewmodels.viewModelModule
import wash.washModule
import app.card.request.CardRequestHandler
import app.mobility.nav.Route
import androidx.lifecycle.viewModelScope
import booking.history.ui.BookingHistoryViewModel
import booking.history.ui.DetailCallbacksConfigurator
import damage.presentation.LoadRentalAction
import damage.presentation.ReportDamageViewModel
import kotlinx.coroutines.launch
import mobility.presentation.MobilityViewModel
import nav.destination.Destination
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption
import java.util.concurrent.CopyOnWriteArrayList
import activebooking.ActiveBookingViewModel
import activebooking.ConfigureActionsBuilder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import stubs.server.lordedex.startBooking
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicReference

/**
 * Mobility booking jobs (M3, M5, M6, M8, M9, M10) through the app's view models as the app's Koin
 * modules build them, against the car-sharing server stand-in on R.raw.lordedex's port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilityBookingJobsTest {

    companion object {
        /** One server for the class: the library keeps the first client it creates for the process. */
        lateinit var server: LordedexServer

        /** The application the library was created with: it keeps its sign-in there. */
        var sdkApp: Application? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The library's live-update sign-in goes to the server's host on port 80, which another
            // run on this machine may hold a while.
            val end = System.currentTimeMillis() + 120_000
            while (runCatching { ServerSocket(80, 1, InetAddress.getLoopbackAddress()).close() }.isFailure) {
                check(System.currentTimeMillis() < end) { "loopback port 80 stays taken" }
                Thread.sleep(500)
            }
            server = LordedexServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var koin: Koin
    private var market = 0L
    private var vehicle = 0L
    private var customer = 0L
    private lateinit var email: String

    @Before
    fun setUp() {
        // OmniApplication's start brings Firebase up; the library's live updates use it.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // The library identifies the device by ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "mobility-test")
        // The vehicles' key providers are not part of these jobs: every hardware call succeeds.
        // (The library takes a providers manager already set over building the app's own.)
        BleAnalyticsReporter.instance =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BleAnalyticsReporter::class.java)) { _, m, args ->
                (args?.lastOrNull { it is Function0<*> } as Function0<*>?)?.invoke()
                when (m.returnType) { Map::class.java -> emptyMap<String, String>(); java.lang.Boolean.TYPE -> true; else -> null }
            } as BleAnalyticsReporter
        koin = startKoin {
            androidContext(app)
            modules(
                coreModule, preferencesModule, pushModule, stationsModule, washModule, paymentsModule,
                dataModule, diModule, accountModule, accountDataModule, phoneAuthModule, profileModule,
                accountViewModelModule, transactionModule, historyModule, velmetroModule, viewModelModule,
                offersModule, cardsModule, homeModule, paymentModule, loyaltyModule, mapModule,
                vehiclesModule, maintenanceModule, notificationsModule, onboardingModule, promotionsModule,
                // As LordedexConfigLoader builds it, with R.raw.lordedex's URLs pointed at this run's server.
                module {
                    single<SelneNexRepository> {
                        val config = GlobalConfig()
                        config.setupGlobalConfig(
                            app.resources.openRawResource(R.raw.lordedex).reader().readText()
                                .replace("http://127.0.0.1:18080", server.url)
                        )
                        SdkSupportUtil.setAppDetails(app.packageName, 877, "6.4.877")
                        ApiGatewayUrlProvider.create(config)
                        MobilityRepositoryImpl(config, app, get(), ZoneId.of(app.getString(R.string.mobility_time_zone)))
                    }
                }
            )
        }.koin
        market = server.addMarket("Lund", 55.70, 13.19)
        vehicle = server.addVehicle(market, "ABC123")
        email = "driver${System.nanoTime()}@example.com"
        customer = server.addCustomer(email, "secret")
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Runs [block] off the main thread while the main looper is idled (the library answers on it). */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        await { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Idles the main looper until [done]; [state] tells what was seen when it times out. */
    private fun await(state: () -> Any? = { null }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) {
                error("timed out at ${state()}; served: ${server.requests().filterNot { it.endsWith(".json") || "analytics" in it }}")
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The app's repository creates the library; then the customer signs in. */
    private fun signIn() {
        onMain { koin.get<SelneNexRepository>().getCurrentUser() }
        val done = AtomicReference<Result<Unit>?>()
        if (sdkApp == null) sdkApp = app
        Lordedex.instance.login(sdkApp!!, email, "secret", { done.set(Result.failure(it.throwable)) }) { done.set(Result.success(Unit)) }
        await { done.get() != null }
        done.get()!!.getOrThrow()
    }

    /** A booking of this test's customer whose rental has been under way for an hour and ends at [end]. */
    private fun rentalUnderWay(end: Instant): Long {
        val booking = server.addBooking(customer, market, vehicle, Instant.now().minusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString(), end.truncatedTo(ChronoUnit.SECONDS).toString())
        server.startBooking(booking)
        return booking
    }

    /** The active rental's details as the active-booking screen's view model shows them. */
    private fun activeDetails(): Pair<ActiveBookingViewModel, ActiveRentalDetails> {
        val active = koin.get<ActiveBookingViewModel>()
        await({ active.errorState.value }) { active.errorState.value is UiState.Content }
        return active to active.errorState.value.value!!
    }

    /** M3: the main screen lists the active booking and the upcoming ones. */
    @Test
    fun m3MainScreenListsBookings() {
        signIn()
        val active = rentalUnderWay(Instant.now().plusSeconds(7200))
        val upcoming = server.addBooking(customer, market, vehicle, "2099-01-10T10:00:00Z", "2099-01-10T12:00:00Z")
        server.addBooking(customer, market, vehicle, "2020-01-10T10:00:00Z", "2020-01-10T12:00:00Z")

        val main = koin.get<UpcomingBookingsViewModel>()
        await({ main.activeBooking.value }) { main.upcomingBookings.value is UiState.Content && main.activeBooking.value.value != null }
        assertEquals(listOf(upcoming), main.upcomingBookings.value.value!!.map { it.tripId })
        assertEquals(active, main.activeBooking.value.value!!.scheduledRentalId)
    }

    /** M6: the active booking's details with the time left; past the booking's end it shows as overdue. */
    @Test
    fun m6ActiveBookingDetailsAndRemainingTime() {
        signIn()
        val booking = rentalUnderWay(Instant.now().plusSeconds(7200))
        val rental = activeDetails().second.rental
        assertEquals(booking, rental.scheduledRentalId)
        assertFalse(rental.overdue)
        assertTrue(rental.returnCounter, rental.returnCounter.isNotBlank())
    }

    /** M6's rule: once the booking's end has passed, the remaining time is shown as overdue. */
    @Test
    fun m6RemainingTimeIsOverduePastTheEnd() {
        signIn()
        rentalUnderWay(Instant.now().minusSeconds(60))
        assertTrue(activeDetails().second.rental.overdue)
    }

    /** The destinations the app's navigation bus is asked for, from now on. */
    private fun destinations(): List<Destination> {
        val seen = CopyOnWriteArrayList<Destination>()
        GlobalScope.launch(Dispatchers.Unconfined) { koin.get<CardRequestHandler>().provideClient().collect { seen += it } }
        return seen
    }

    /** M5: an upcoming booking's details, then its cancellation through the cancel sheet. */
    @Test
    fun m5UpcomingBookingDetailsAndCancel() {
        signIn()
        val id = server.addBooking(customer, market, vehicle, "2099-01-10T10:00:00Z", "2099-01-10T12:00:00Z")
        val main = koin.get<UpcomingBookingsViewModel>()
        await { main.upcomingBookings.value is UiState.Content }
        val navigation = destinations()
        main.navigateToUpcomingBookingDetails(main.upcomingBookings.value.value!!.single())

        val details = koin.get<MobilityViewModel>()
        details.fetchBookingDetails(main.state.value!!)
        await({ details.errorState.value }) { details.errorState.value is UiState.Content }
        assertEquals(id, details.errorState.value.value!!.tripId)
        // The two-hour booking's duration reads as text (the plural's count fills its placeholder).
        assertEquals("2 hours", details.errorState.value.value!!.duration.toDisplayString(app.resources).trim())

        details.cancelBooking()
        details.doCancelSelectedUpcomingBooking()
        await({ navigation }) { navigation.size == 3 }
        assertEquals(listOf(Route.UpcomingBookingDetailsRoute, Route.CancelBookingSheetRoute, Route.BookingCancelledRoute), navigation)
        assertEquals("cancelled", server.scheduledRental(id)["status"].asString)
    }

    /** M8: the damage options of the rented car, and the picked damage reaches the server. */
    @Test
    fun m8DamageReportReachesTheServer() {
        signIn()
        rentalUnderWay(Instant.now().plusSeconds(7200))
        val rental = activeDetails().second.rental
        server.addVehicleCondition(vehicle, "Front", "Scratch", "A scratch on the bumper")
        val damage = koin.get<ReportDamageViewModel>()
        LoadRentalAction(damage, rental)()
        await({ damage.dialogState.value }) { damage.dialogState.value is UiState.Content }
        val option = damage.dialogState.value!!.value!!.first() as DamageReportOption
        damage.reportDamage(option.location, option.types.first(), DamageOccurrence.DuringRental)
        await({ damage.statusState.value }) { synchronized(server.lock) { server.damageReports.isNotEmpty() } }
        assertEquals(option.location.id, server.damageReports.single()["damage_location"].asString)
    }

    /** M9: ending the rental from the end-rental sheet leads to the rental-ended screen. */
    @Test
    fun m9EndRentalShowsRentalEnded() {
        signIn()
        val booking = rentalUnderWay(Instant.now().plusSeconds(7200))
        val (active, details) = activeDetails()
        val navigation = destinations()
        active.endRental()
        // What the end-rental sheet's confirm button does.
        active.returnRepository.execute(active.viewModelScope, details.rental, ConfigureActionsBuilder(active))
        await({ navigation }) { navigation.size == 2 }
        assertEquals(listOf(Route.EndRentalSheetRoute, Route.RentalEndedRoute), navigation)
        assertFalse(server.rental(details.rental.id)["in_progress"].asBoolean)
        assertEquals(booking, details.rental.scheduledRentalId)
    }

    /** M10: the booking history, newest first, and a past booking's details. */
    @Test
    fun m10HistoryAndPastBookingDetails() {
        signIn()
        val older = server.addBooking(customer, market, vehicle, "2020-01-10T10:00:00Z", "2020-01-10T12:00:00Z")
        val newer = server.addBooking(customer, market, vehicle, "2021-01-10T10:00:00Z", "2021-01-10T12:00:00Z")
        val history = koin.get<BookingHistoryViewModel>()
        await({ history.loadingState.value }) { history.loadingState.value is UiState.Content }
        assertEquals(listOf(newer, older), history.loadingState.value.value!!.map { it.tripId })

        // What the history screen does when a past booking is tapped.
        val item = history.loadingState.value.value!!.first()
        history.fetchPaymentMethodsUseCase.execute(history.viewModelScope, item, DetailCallbacksConfigurator(history, item))
        await({ history.detailState.value }) { history.detailState.value is UiState.Content }
        assertEquals(newer, history.detailState.value.value!!.tripId)
    }
}
