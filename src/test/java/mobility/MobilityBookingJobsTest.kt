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
import transactions.transactionModule
import vehicles.vehiclesModule
import velmetro.velmetroModule
import viewmodels.viewModelModule
import wash.washModule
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

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: LordedexServer
    private lateinit var koin: Koin
    private var market = 0L
    private var vehicle = 0L
    private var customer = 0L

    @Before
    fun setUp() {
        // The library's live-update sign-in goes to the server's host on port 80, which another
        // run on this machine may hold a while.
        val end = System.currentTimeMillis() + 120_000
        while (runCatching { ServerSocket(80, 1, InetAddress.getLoopbackAddress()).close() }.isFailure) {
            check(System.currentTimeMillis() < end) { "loopback port 80 stays taken" }
            Thread.sleep(500)
        }
        server = LordedexServer.start()
        // OmniApplication's start brings Firebase up; the library's live updates use it.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        // The library identifies the device by ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "mobility-test")
        // The vehicles' key providers are not part of these jobs: every hardware call succeeds.
        BleAnalyticsReporter.instance = null
        BleAnalyticsReporter.create = {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BleAnalyticsReporter::class.java)) { _, m, args ->
                (args?.lastOrNull { it is Function0<*> } as Function0<*>?)?.invoke()
                when (m.returnType) { Map::class.java -> emptyMap<String, String>(); java.lang.Boolean.TYPE -> true; else -> null }
            } as BleAnalyticsReporter
        }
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
        customer = server.addCustomer("driver@example.com", "secret")
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /** Runs [block] off the main thread while the main looper is idled (the library answers on it). */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        await { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Idles the main looper until [done]. */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) {
                Thread.getAllStackTraces().forEach { (t, st) -> if (st.any { "lordedex" in it.className || "firebase" in it.className }) System.err.println("DUMP ${t.name}\n" + st.take(25).joinToString("\n")) }
                error("timed out; served: ${server.requests()}")
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The app's repository creates the library; then the customer signs in. */
    private fun signIn() {
        onMain { koin.get<SelneNexRepository>().getCurrentUser() }
        val done = AtomicReference<Result<Unit>?>()
        Lordedex.instance.login(app, "driver@example.com", "secret", { done.set(Result.failure(it.throwable)) }) { done.set(Result.success(Unit)) }
        await { done.get() != null }
        done.get()!!.getOrThrow()
    }

    /** M3: the main screen lists the upcoming bookings. */
    @Test
    fun m3MainScreenListsBookings() {
        signIn()
        val upcoming = server.addBooking(customer, market, vehicle, "2099-01-10T10:00:00Z", "2099-01-10T12:00:00Z")
        server.addBooking(customer, market, vehicle, "2020-01-10T10:00:00Z", "2020-01-10T12:00:00Z")

        val main = koin.get<UpcomingBookingsViewModel>()
        await { main.upcomingBookings.value is UiState.Content }
        assertEquals(listOf(upcoming), main.upcomingBookings.value.value!!.map { it.tripId })
    }
}
