package mobility

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.device.BleAnalyticsReporter
import app.events.EventDispatcher
import app.mobility.nav.Route
import app.navigation.data.NavigationRepositoryImpl
import app.usecase.OpenExternalUseCase
import com.fasterxml.jackson.databind.ObjectMapper
import com.lordedex.api.GlobalConfig
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.utils.SdkSupportUtil
import com.lordedex.api.interfaces.Lordedex
import consents.ConsentsFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import lordedex.MobilityRepositoryImpl
import mobility.usecase.ListFetcher
import mobility.presentation.MobilityPreEntryViewModel
import navigation2.SubmitDestinationHandler
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.R
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.addBooking
import java.lang.reflect.Proxy
import java.time.ZoneId

/** Mobility jobs through the app's own view models, wired with the app's navigation bus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilityJobsTest {

    companion object {
        lateinit var server: LordedexServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = LordedexServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Runs [block] off the main thread while the main looper is idled (the library answers on it). */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 20_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return runBlocking { withTimeout(1_000) { result.await() } }
    }

    /** The app's car-sharing repository against the server stand-in, signed in as a new customer. */
    private fun signedIn(customer: String): Pair<MobilityRepositoryImpl, Long> {
        val config = GlobalConfig()
        config.setupGlobalConfig(
            """{"microservice_base_url":"${server.url}","endpoint_url":"${server.url}/","environment_auth_token":"env-token",
               "is_ble_feature_available":false,"is_selralin_enabled":false}"""
        )
        SdkSupportUtil.setAppDetails(app.packageName, 877, "6.4.877")
        ApiGatewayUrlProvider.create(config)
        // The vehicles' key providers are not part of these jobs: every hardware call succeeds at once.
        BleAnalyticsReporter.instance = null
        BleAnalyticsReporter.create = {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BleAnalyticsReporter::class.java)) { _, m, args ->
                (args?.lastOrNull { it is Function0<*> } as Function0<*>?)?.invoke()
                when (m.returnType) { Map::class.java -> emptyMap<String, String>(); java.lang.Boolean.TYPE -> true; Integer.TYPE -> 0; String::class.java -> "ble"; else -> null }
            } as BleAnalyticsReporter
        }
        val id = server.addCustomer("$customer@example.com", "secret")
        val repository = MobilityRepositoryImpl(config, app, ObjectMapper(), ZoneId.of("Europe/Stockholm"))
        onMain { repository.getRentalLocations() } // creates the client
        onMain { Lordedex.instance.login(app, "$customer@example.com", "secret") }
        return repository to id
    }

    /** M1: renting in the app opens the mobility entry point; truck rental opens the rental site. */
    @Test
    fun m1ChooseHowToRent() {
        val navigation = NavigationRepositoryImpl()
        val viewModel = MobilityPreEntryViewModel(SubmitDestinationHandler(navigation), OpenExternalUseCase(app), EventDispatcher())

        viewModel.onMobilityClick()
        val destination = runBlocking { withTimeout(5_000) { navigation.provideClient().first() } }
        assertSame(Route.EntryPointRoute, destination)

        viewModel.onTruckRentalClick()
        val started = waitForStartedActivity()
        val target = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, target.action)
        assertEquals(app.getString(R.string.mobility_dummy_welcome_screen_truck_rental_link_url), target.dataString)
    }

    /** M3 (main screen's bookings), M5 (cancel an upcoming booking), M10 (history, newest first). */
    @Test
    fun m3m5m10BookingListsAndCancel() {
        val market = server.addMarket("Lund", 55.70, 13.19)
        val vehicle = server.addVehicle(market, "ABC123")
        val (repository, customer) = signedIn("m3")
        val upcoming = server.addBooking(customer, market, vehicle, "2099-01-10T10:00:00Z", "2099-01-10T12:00:00Z")
        server.addBooking(customer, market, vehicle, "2020-01-10T10:00:00Z", "2020-01-10T12:00:00Z")
        server.addBooking(customer, market, vehicle, "2021-01-10T10:00:00Z", "2021-01-10T12:00:00Z")

        val shown = onMain { ConsentsFetcher(repository)(Unit) }
        assertEquals(listOf(upcoming), shown.map { it.tripId })
        assertEquals("Compact ABC123", shown.single().name)

        onMain { mobility.CancelBookingUseCaseImpl(repository)(shown.single()) }
        assertEquals("cancelled", server.scheduledRental(upcoming)["status"].asString)
        assertEquals(emptyList<Long>(), onMain { ConsentsFetcher(repository)(Unit) }.map { it.tripId })

        val history = onMain { ListFetcher(repository)(Unit) }
        assertEquals(listOf(2099, 2021, 2020), history.map { it.startTime.year })
        assertEquals(true, history.first().cancelled)
    }

    private fun waitForStartedActivity(): Intent {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("No activity was started")
    }
}
