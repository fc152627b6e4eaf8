package mobility

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import account2.CurrentUserStore
import app.device.BleAnalyticsReporter
import app.rental.AvailableCarsQuery
import carrental.stepper.CarRentalAction
import com.lordedex.api.interfaces.Lordedex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mobility.rent.singletons.CarListViewModel
import mobility.rent.singletons.ConfirmRentalHandler
import mobility.rent.singletons.LoadCarsAction
import mobility.rent.singletons.LoadLocationsRef
import mobility.rent.singletons.PaymentViewModel
import mobility.rent.singletons.RentalAddOnsListViewModel
import mobility.rent.singletons.RentalCarAddOnsLoader
import mobility.rent.singletons.RentalLocationViewModel
import mobility.rent.singletons.RentalWizardViewModel
import mobility.rent.singletons.Step1CompleteRef
import mobility.rent.singletons.Step2CompleteRef
import mobility.rent.singletons.Step3CompleteHandler
import mobility.rent.singletons.Step4CompleteHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import stubs.server.AppServer
import stubs.server.lordedex.LordedexServer
import time.UiState
import time.toDisplayString
import java.lang.reflect.Proxy
import java.net.URI

/** M4: book a car through the wizard's view models and use cases as the app's Koin modules wire them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookCarJobTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val appServer = AppServer.start()

    // The car-sharing stand-in listens where the app's car-sharing config (raw/lordedex) points, and on
    // loopback's port 80 for the live-update database's sign-in; another test run on this machine may
    // hold those addresses a while.
    private val server: LordedexServer = run {
        val port = URI(JSONObject(context.resources.openRawResource(R.raw.lordedex).reader().readText()).getString("endpoint_url")).port
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                java.net.ServerSocket(80, 50, java.net.InetAddress.getLoopbackAddress()).close()
                return@run LordedexServer.start(port)
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(500)
            }
        }
        @Suppress("UNREACHABLE_CODE") error("unreachable")
    }
    private val koin: Koin

    init {
        com.google.firebase.FirebaseApp.initializeApp(context)
        // The device id the car-sharing client's analytics read (a device has one; the emulated one starts without).
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "test-device")
        koin = startKoin {
            androidContext(context)
            modules(
                core.coreModule, core.preferencesModule, stations.stationsModule, wash.washModule, payments.paymentsModule,
                data.dataModule, app.di3.diModule, account.accountModule, account.accountDataModule, account.profileModule,
                transactions.transactionModule, history.historyModule, velmetro.velmetroModule, viewmodels.viewModelModule,
                map.mapModule, paymentmethods.paymentModule, promotions.promotionsModule, vehicles.vehiclesModule,
                // The app's server stand-in, and plain preferences: the host has no AndroidKeyStore for the encrypted ones.
                org.koin.dsl.module {
                    single(org.koin.core.qualifier.named("API_ENDPOINT")) { appServer.baseUrl }
                    single { app.prefs.ObjectSharedPreferences(com.fasterxml.jackson.module.kotlin.jacksonObjectMapper(), context.getSharedPreferences("test", 0)) }
                },
            )
        }.koin
        // The vehicles' Bluetooth key providers are not part of booking: every hardware call succeeds at once.
        BleAnalyticsReporter.instance = null
        BleAnalyticsReporter.create = {
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BleAnalyticsReporter::class.java)) { _, m, args ->
                (args?.lastOrNull { it is Function0<*> } as Function0<*>?)?.invoke()
                when (m.returnType) { Map::class.java -> emptyMap<String, String>(); java.lang.Boolean.TYPE -> true; else -> null }
            } as BleAnalyticsReporter
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        appServer.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; served: ${server.requests()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs [block] off the main thread while the main looper is idled (the library answers on it). */
    private fun <T> onMain(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    @Test
    fun booksACarWithAnAddOnAndACard() {
        // The library's Room database is generated by Room's annotation processor; without it the client can't start.
        assumeTrue(runCatching { Class.forName("com.lordedex.api.data.database.LordedexDatabase_Impl") }.isSuccess)
        val person = "199001011234"
        appServer.addUser(person, "driver@example.com", "Ann", "Berg")
        val (access, refresh) = appServer.signIn(person)
        koin.get<CurrentUserStore>().dispatch(CurrentUserStore.CurrentUserEvent.Update(CurrentUser(accountId = "x", authToken = access, refreshToken = refresh)))
        val cardId = appServer.addBankCard(person)
        val market = server.addMarket("Lund", 55.70, 13.19)
        // Only the first market's stations are offered.
        server.addVehicle(server.addMarket("Malmo", 55.60, 13.00), "XYZ789")
        server.addVehicle(market, "ABC123", hourlyRate = 120.0)
        val insurance = server.addAddOn(market, "Insurance", 50.0, preselected = true)
        server.addAddOn(market, "Child seat", 30.0, preselected = false)
        val customer = server.addCustomer("driver@example.com", "secret")

        val locations = koin.get<RentalLocationViewModel>()
        val wizard = koin.get<RentalWizardViewModel>()
        // Step 1: the pick-up stations of the first market, then the station's bookable times.
        LoadLocationsRef(locations)()
        idleUntil { locations.loadingState.value is UiState.Content }
        // The mobility account's sign-in (job M2) is not part of booking: the customer logs in directly.
        onMain { Lordedex.instance.login(context, "driver@example.com", "secret") }
        val station = locations.loadingState.value!!.value!!.single()
        assertEquals(server.stationOf(market), station.id)
        locations.selectedLocation.value = station
        mobility.rent.singletons.LoadLocationAction(locations, station)()
        idleUntil { locations.errorState.value is UiState.Content }
        val start = locations.startTimeState.value!!
        val end = locations.endTimeState.value!!
        // The first free quarter-hour block, for the shortest rental (an hour at this station).
        assertEquals(0, start.minute % 15)
        assertEquals(start.plusHours(1), end)
        Step1CompleteRef(wizard)(station, start, end, locations.durationState.value!!)
        assertEquals(RentalStep.CAR_SELECTION, wizard.currentStep.value)

        // Step 2: the free cars with their price estimate for the time.
        val cars = koin.get<CarListViewModel>()
        LoadCarsAction(cars, AvailableCarsQuery(station, start, end))()
        idleUntil { cars.carListState.value is UiState.Content }
        val car = cars.carListState.value!!.value!!.single()
        assertEquals(120.0 * java.time.Duration.between(start, end).toMinutes() / 60, car.price, 0.001)
        // The list item's details line: motor, gearbox and seats.
        assertEquals("Electric | Automatic | 5 seats", car.detailsText.toDisplayString(context.resources))
        Step2CompleteRef(wizard)(car)

        // Step 3: the add-ons; the preselected one is taken and the summary adds its price to the car's.
        val addOns = koin.get<RentalAddOnsListViewModel>()
        RentalCarAddOnsLoader(addOns, car)()
        idleUntil { addOns.addOnsState.value is UiState.Content }
        val offered = addOns.addOnsState.value!!.value!!
        val calculation = CarRentalAction(addOns, car, offered)()
        assertEquals(car.price + 50.0, calculation.components.sumOf { it.value }, 0.001)
        Step3CompleteHandler(wizard)(offered.filter { it.isSelected }.map { it.addOn }, calculation)

        // Step 4: the user's card from the payments feature.
        val payment = koin.get<PaymentViewModel>()
        payment.loadPaymentMethods()
        idleUntil { payment.paymentState.value is UiState.Content }
        Step4CompleteHandler(wizard)(payment.paymentState.value!!.value!!.single { it.id == cardId })
        assertEquals(RentalStep.CONFIRMATION, wizard.currentStep.value)

        // Step 5: confirm; the booking stands on the server with the car, the time and the add-on.
        ConfirmRentalHandler(wizard)()
        idleUntil { wizard.pendingResult.value is UiState.Idle }
        val booking = server.scheduledRentalsOf(customer).single()
        assertEquals(car.id, booking["vehicle_type"].asString)
        assertEquals(station.id, booking["start_station"].asString)
        assertEquals(listOf(insurance), booking["addons"].asJsonArray.map { it.asJsonObject["id"].asLong })
    }
}
