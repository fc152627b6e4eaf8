package com.lordedex.api

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.device.BleAnalyticsReporter
import ble.BleError
import com.lordedex.api.analytics.hardwareanalytics.HardwareAnalyticsImpl
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.utils.SdkSupportUtil
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.offline.NetworkAdapter
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import hardware.VendorInfo
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CompletableDeferred
import com.lordedex.api.domain.verification.model.IdentityVerificationStatus
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.DamageInfo
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.ScheduledRental
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.interfaces.Carsharing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import com.lordedex.api.utils.error.errorcode.SdkErrorCode
import com.lordedex.api.utils.error.exception.SdkException
import com.lordedex.api.utils.error.exception.ServerException
import com.google.android.gms.maps.model.LatLng
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.addBooking
import java.util.concurrent.atomic.AtomicReference

/** The car-sharing library's jobs through its public calls against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LordedexJobsTest {

    companion object {
        lateinit var server: LordedexServer
        var createdWith: Context? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = LordedexServer.start(18080)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()

        /** The one providers manager of the process (the client keeps the first it is handed). */
        private val hardware = HardwareStandIn()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The client is one per process: calls that take a Context get the one it was created with. */
    private val sdkContext: Context get() = createdWith ?: app

    /** The hardware providers manager's stand-in: vehicles answer every BLE command at once. */
    private class HardwareStandIn : BleAnalyticsReporter {
        val commands = ArrayList<String>()
        val outOfReach = HashSet<Long>()
        override fun reportError(authToken: String, token: String, complete: () -> Unit, `catch`: (BleError) -> Unit) { commands += "authenticate"; complete() }
        override fun reportEvent(vehicleId: Long, vendor: VendorInfo, rentalId: String, destinationReportId: String) { commands += "event $vehicleId" }
        override fun reportConnected(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean) { commands += "unlock $identifier"; onSuccess() }
        override fun reportRetry(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean) {
            if (identifier in outOfReach) onError(BleError("No Bluetooth connection")) else { commands += "lock $identifier"; onSuccess() }
        }
        override fun reportCommand(vehicleId: Long, vendor: VendorInfo, bluetoothEventId: String, onError: (BleError) -> Unit, complete: () -> Unit) { complete() }
        override fun reportFailure(vendor: VendorInfo, onError: (BleError) -> Unit, onSuccess: () -> Unit) = onSuccess()
        override fun reportStart(vendor: VendorInfo, onError: (BleError) -> Unit, onSuccess: () -> Unit) = onSuccess()
        override fun reportUnlock(vendor: VendorInfo, bluetoothEventId: String, onError: (BleError) -> Unit, complete: () -> Unit) = complete()
        override fun reportDisconnect(vendor: VendorInfo) {}
        override fun flushReports(onSuccess: () -> Unit, onError: (BleError) -> Unit) = onSuccess()
        override fun reportSession(vendorsToInitialize: ArrayList<VendorInfo>, coreAPIURL: String, environmentToken: String, isRunOnEngineering: Boolean, hardwareAnalytics: HardwareAnalyticsImpl, storageProvider: HardwareSDKCacheManager, onError: (BleError) -> Unit, complete: () -> Unit) = complete()
        override fun getReportProperties(vendor: VendorInfo): Map<String, String> = emptyMap()
        override fun observeBleConnection(callback: (Boolean) -> Unit) = callback(true)
        override fun hasPendingReport(vendor: VendorInfo): Boolean = true
    }

    /** Runs a callback-form call and idles the main looper until it reports back. */
    private fun <T> await(call: (catch: (Error) -> Unit, complete: (T) -> Unit) -> Unit): T {
        val result = AtomicReference<Result<T>?>()
        call({ result.set(Result.failure(it.throwable)) }, { result.set(Result.success(it)) })
        val deadline = System.currentTimeMillis() + 20_000
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return (result.get() ?: error("no answer; served: ${server.requests()}")).getOrThrow()
    }

    /** Runs a suspend call off the main thread while the main looper is idled (the library answers on it). */
    private fun <T> sync(block: suspend () -> T): T = await { catch, complete ->
        GlobalScope.launch(Dispatchers.IO) { runCatching { block() }.fold(complete) { catch(Error(it)) } }
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /** Runs [block] signed in as a new customer, who logs out afterwards. */
    private fun signedIn(name: String, block: (Lordedex, Long) -> Unit) {
        val id = server.addCustomer("$name@example.com", "pw")
        val lordedex = lordedex()
        await<Unit> { e, done -> lordedex.login(sdkContext, "$name@example.com", "pw", e) { done(Unit) } }
        try {
            block(lordedex, id)
        } finally {
            await<Unit> { e, done -> lordedex.logout(sdkContext, e) { done(Unit) } }
        }
    }

    private fun vehicleOf(id: Long): Vehicle = GsonUtil.GSON.fromJson(server.vehicle(id), Vehicle::class.java)

    /** Starts a trip with [start] and waits until the rental observer is told of it. */
    private fun trip(lordedex: Lordedex, start: suspend () -> Boolean, block: (Rental, List<Rental?>) -> Unit) {
        val seen = CopyOnWriteArrayList<Rental?>()
        val observer = lordedex.observeRental({}, { seen += it })
        try {
            assertTrue(sync { start() })
            waitUntil("observed $seen") { seen.lastOrNull()?.isInProgress() == true }
            // The live-update database stand-in polls every 0.5 s: let it see the rental too, so it tells of the end.
            val polled = System.currentTimeMillis() + 700
            waitUntil("polled") { System.currentTimeMillis() > polled }
            block(seen.last()!!, seen)
        } finally {
            observer.dispose()
        }
    }

    /** Ends the customer's current trip. */
    private fun endTrip(lordedex: Lordedex) = assertTrue(sync { Carsharing.instance.endRental(lordedex.getRental()!!) })

    private fun lordedex(): Lordedex {
        val config = GlobalConfig()
        config.setupGlobalConfig(
            """{"microservice_base_url":"${server.url}","endpoint_url":"${server.url}/","environment_auth_token":"env-token",
               "is_ble_feature_available":true,"is_callebex_sandbox_environment":true,"allow_continental_run_on_simulator":false,
               "is_callebex_enabled":false,"is_mensa_enabled":false,"is_selralin_enabled":true,"is_invers_telsalin_enabled":false,
               "is_fifteen_zoov_enabled":false,"is_teltonika_fm_enabled":false,"is_continental_accm_enabled":false}"""
        )
        SdkSupportUtil.setAppDetails(app.packageName, 877, "6.4.877")
        ApiGatewayUrlProvider.create(config)
        BleAnalyticsReporter.instance = null
        BleAnalyticsReporter.create = { hardware }
        // The device id analytics reads (a device has one; the emulated one starts without).
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "test-device")
        com.lordedex.api.analytics.Analytics.create(app)
        // The app's own Firebase (crash reports), which the app starts before the SDK.
        if (com.google.firebase.FirebaseApp.getApps(app).none { it.name == com.google.firebase.FirebaseApp.DEFAULT_APP_NAME }) {
            com.google.firebase.FirebaseApp.initializeApp(
                app,
                com.google.firebase.FirebaseOptions.Builder().setApiKey("app-key").setApplicationId("1:1:android:1").setProjectId("app").build(),
            )
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        }
        await<Unit> { catch, complete -> Lordedex.create(app, config, catch) { complete(Unit) } }
        if (createdWith == null) createdWith = app
        return Lordedex.instance
    }

    // The client is created against the configured URLs and loads the server's settings.
    @Test
    fun createsTheClientAndReadsSettings() {
        server.setting("dispatch_phone_number", "+46 8 123 45")
        val lordedex = lordedex()
        val settings = runBlocking { lordedex.getSettings() }
        assertEquals("+46 8 123 45", settings.dispatchPhoneNumber)
        assertTrue(server.requests().contains("GET api/v2/settings"))
        assertEquals(server.url, ApiGatewayUrlProvider.instance.provideUrl())
    }

    // Markets come from the server, and a market's stations are the ones the server places in it.
    @Test
    fun listsMarketsAndTheirStations() {
        val marketId = server.addMarket("Goteborg", 57.70, 11.97)
        val lordedex = lordedex()
        val market = runBlocking { lordedex.getMarkets() }.first { it.id == marketId }
        assertEquals("Goteborg", market.name)
        val stations = runBlocking { lordedex.getStations(market) }
        assertEquals(listOf(server.stationOf(marketId)), stations.map { it.id })
    }

    // A search for the nearest market among the markets a filter lets through finds none when it lets none through.
    @Test
    fun nearestMarketAmongNoneIsNoMarketsFound() {
        server.addMarket("Boras", 57.72, 12.94)
        val lordedex = lordedex()
        val failure = runCatching { sync { lordedex.getNearestMarketByPosition({ false }, LatLng(57.72, 12.94)) } }.exceptionOrNull()
        lordedex.clearMarketsCache()
        assertEquals("$failure", SdkErrorCode.NO_MARKETS_FOUND, (failure as? SdkException)?.errorCode)
    }

    // A customer logs in, reads the account, verifies the phone with the code sent and logs out.
    @Test
    fun logsInVerifiesAndLogsOut() {
        val id = server.addCustomer("driver@example.com", "secret", verified = false)
        val lordedex = lordedex()
        await<Unit> { e, done -> lordedex.login(sdkContext, "driver@example.com", "secret", e) { done(Unit) } }
        assertEquals(id, await { e, done -> lordedex.getCustomer(e, done) }.id)
        await<Unit> { e, done -> lordedex.resendActivationCode(e) { done(Unit) } }
        await<Unit> { e, done -> lordedex.verifyAccount(sdkContext, (100 + id % 900).toString(), e) { done(Unit) } }
        assertTrue(server.customer(id)["verified"].asBoolean)
        assertTrue(lordedex.getLoggedInCustomer()!!.isVerified)
        await<Unit> { e, done -> lordedex.logout(sdkContext, e) { done(Unit) } }
        assertEquals(null, lordedex.getLoggedInCustomer())
    }

    // A wrong password is refused and nobody is logged in.
    @Test
    fun wrongPasswordIsRefused() {
        server.addCustomer("other@example.com", "right")
        val lordedex = lordedex()
        val failure = runCatching { await<Unit> { e, done -> lordedex.login(sdkContext, "other@example.com", "wrong", e) { done(Unit) } } }
        assertTrue(failure.isFailure)
        assertEquals(null, lordedex.getLoggedInCustomer())
    }

    // A promo code adds its credit once; a second activation of the same code is refused.
    @Test
    fun promoCodeAddsCreditOnce() {
        server.addCustomer("promo@example.com", "pw")
        server.addPromoCode("WELCOME50", 50.0)
        val lordedex = lordedex()
        await<Unit> { e, done -> lordedex.login(sdkContext, "promo@example.com", "pw", e) { done(Unit) } }
        await<Unit> { e, done -> lordedex.activatePromoCode("WELCOME50", e) { done(Unit) } }
        assertTrue(runCatching { await<Unit> { e, done -> lordedex.activatePromoCode("WELCOME50", e) { done(Unit) } } }.isFailure)
        await<Unit> { e, done -> lordedex.logout(sdkContext, e) { done(Unit) } }
    }

    // Analytics events the client sends reach the server with their action.
    @Test
    fun analyticsEventsReachTheServer() {
        lordedex()
        // Errors go out at once; other events wait for a full batch or the reporting interval.
        Lordedex.sendAnalyticsError("unlock_start", "full_ble", com.lordedex.api.analytics.interfaces.models.AnalyticsData())
        val deadline = System.currentTimeMillis() + 10_000
        while (server.analyticsEvents().none { it.toString().contains("unlock_start") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(server.analyticsEvents().toString(), server.analyticsEvents().any { it.toString().contains("unlock_start") })
    }

    // An invite code names the business account it belongs to; an unknown code is refused.
    @Test
    fun findsTheBusinessOfAnInviteCode() {
        server.addBusiness("JOIN42", "Acme AB", listOf("Boss"), listOf("Sales"))
        val lordedex = lordedex()
        assertEquals("Acme AB", await { e, done -> lordedex.getBusinessEntity("JOIN42", e, done) }.name)
        assertTrue(runCatching { await { e, done -> lordedex.getBusinessEntity("NOPE", e, done) } }.isFailure)
    }

    // Identity verification asks for its documents in order and is under review once the required ones are in.
    @Test
    fun verifiesIdentityWithDocuments() = signedIn("idv") { lordedex, _ ->
        val back = server.addDocumentSpecification("back", "Licence back", required = false, order = 2)
        val front = server.addDocumentSpecification("front", "Licence front", required = true, order = 1)
        assertEquals(listOf(front, back), sync { lordedex.getIdentityVerificationDocumentSpecifications() }.map { it.id })
        val early = runCatching { sync { lordedex.completeIdentityVerification() } }.exceptionOrNull()
        assertTrue("$early", early?.message.orEmpty().contains("Licence front"))
        val photo = File.createTempFile("front", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(runCatching { sync { lordedex.uploadIdentityVerificationDocument("no-such-document", photo) } }.isFailure)
        sync { lordedex.uploadIdentityVerificationDocument(front, photo) }
        await<Unit> { e, done -> lordedex.completeIdentityVerification(e) { done(Unit) } }
        assertEquals(IdentityVerificationStatus.PROCESSING, sync { lordedex.getCurrentCustomerVerificationStatus() })
    }

    // The policies to accept and the consents to decide are asked for until the customer has answered them.
    @Test
    fun answersPoliciesAndConsents() = signedIn("privacy") { lordedex, id ->
        val terms = server.addPolicyDocument("Terms", required = true)
        val newsletter = server.addConsentOption("Newsletter")
        val (documents, options) = sync { lordedex.getRequiredActions(null) }
        assertEquals(listOf(terms), documents.map { it.id })
        assertEquals(listOf(newsletter), options.map { it.id })
        sync { lordedex.sendPrivacyAgreements(documents) }
        sync { lordedex.sendPrivacyDecisions(mapOf(options.single() to true)) }
        assertEquals(mapOf(newsletter to true), server.decisionsOf(id))
        assertEquals(0 to 0, sync { lordedex.getRequiredActions(null) }.let { it.first.size to it.second.size })
    }

    // A station offers the car types free for the time asked, their add-ons, its time blocks, a price estimate and the
    // days a rental can start.
    @Test
    fun findsAvailabilityAddOnsTimeBlocksAndPrice() = signedIn("shopper") { _, customer ->
        val market = server.addMarket("Malmo", 55.60, 13.00)
        val car = server.addVehicle(market, "MAL001", hourlyRate = 120.0)
        val seat = server.addAddOn(market, "Child seat", 50.0, preselected = false)
        val carsharing = Carsharing.instance
        val start = Date(4_070_908_800_000) // 2099-01-01T00:00Z
        val end = Date(start.time + 3 * 3_600_000)
        val station = sync { carsharing.getStations(null, null, server.stationOf(market), market, start, end) }.single()
        val type = station.availableVehicleTypes!!.single()
        assertEquals(server.vehicle(car)["vehicle_type_id"].asString, type.vehicleTypeId)
        assertEquals(listOf(seat), sync { carsharing.getAvailableAddOns(type.vehicleTypeId, type.serviceId!!, start, end, station.id) }.map { it.id.toLong() })
        assertEquals(15, sync { carsharing.getScheduledRentalDateTimeDetails(market, station.id, "Europe/Stockholm") }.blockSizeInMinutes)
        val request = ScheduledRentalRequest(station.id, type.vehicleTypeId, type.serviceId!!, "2099-01-01T00:00:00Z", "2099-01-01T03:00:00Z")
        assertEquals(360.0, sync { carsharing.getScheduledRentalEstimate(request) }.amount!!, 0.001)
        // The station's one car, booked for all of the day after tomorrow, leaves that day out.
        val zone = ZoneId.of("Europe/Stockholm")
        val day = LocalDate.now(zone).plusDays(2)
        server.addBooking(customer, market, car, day.atStartOfDay(zone).toInstant().toString(), day.plusDays(1).atStartOfDay(zone).toInstant().toString())
        val dates = sync { carsharing.getAvailableStartDates(station.id) }.map { SimpleDateFormat("yyyy-MM-dd").format(it) }
        assertEquals(dates.toString(), listOf(true, false, true), listOf(day.minusDays(1), day, day.plusDays(1)).map { it.toString() in dates })
    }

    // A scheduled booking holds the car type for its time: a second one is refused with the server's reason until the first is
    // cancelled; the callback calls after the refusal still answer. After a refused trip list, the lists of upcoming and past
    // bookings still answer.
    @Test
    fun booksAndCancelsAScheduledRental() = signedIn("booker") { lordedex, _ ->
        val market = server.addMarket("Lund", 55.70, 13.19)
        val car = server.addVehicle(market, "LND001")
        val request = ScheduledRentalRequest(
            server.stationOf(market), server.vehicle(car)["vehicle_type_id"].asString, server.serviceOf(market).toString(),
            "2099-01-10T10:00:00Z", "2099-01-10T12:00:00Z",
        )
        val carsharing = Carsharing.instance
        val booking = sync { carsharing.createScheduledRental(request) }
        assertEquals("reserved", server.scheduledRental(booking.id.toLong())["status"].asString)
        val refused = runCatching { await<ScheduledRental> { e, done -> carsharing.createScheduledRental(request, e, done) } }.exceptionOrNull()
        assertTrue("$refused", refused?.message.orEmpty().contains("No vehicle of this type is free"))
        assertTrue(await<List<Date>> { e, done -> carsharing.getAvailableStartDates(request.stationId, e, done) }.isNotEmpty())
        sync { carsharing.cancelScheduledRental(booking) }
        assertEquals("cancelled", server.scheduledRental(booking.id.toLong())["status"].asString)
        val rebooked = await<ScheduledRental> { e, done -> carsharing.createScheduledRental(request, e, done) }
        val later = sync { carsharing.createScheduledRental(request.copy(startDate = "2099-01-11T10:00:00Z", endDate = "2099-01-11T12:00:00Z")) }
        assertTrue(runCatching { await<List<TripActivity>> { e, done -> lordedex.getUpcomingTripActivities(e, 1, null, false, done).apply { dispose(); next() } } }.isFailure)
        val (first, second, cancelled) = listOf(rebooked, later, booking).map { listOf(it.id.toLong()) }
        assertEquals(listOf(first, first + second), tripAnswers(lordedex, upcoming = true) { all() })
        assertEquals(listOf(cancelled, cancelled), tripAnswers(lordedex, upcoming = false) { all() })
        assertEquals(listOf(first, second), tripAnswers(lordedex, upcoming = true) { next() })
    }

    /** A trip list in its callback form, one trip a page, answers its first page at once; returns that answer and the one to [ask] (trip ids, or the error). */
    private fun tripAnswers(lordedex: Lordedex, upcoming: Boolean, ask: PaginatedObservable<TripActivity>.() -> Unit): List<Any> {
        val answers = CopyOnWriteArrayList<Any>()
        val catch: (Error) -> Unit = { answers.add(it.throwable) }
        val update: (List<TripActivity>) -> Unit = { answers.add(it.map { trip -> trip.id }) }
        val list = if (upcoming) lordedex.getUpcomingTripActivities(catch, 1, null, false, update) else lordedex.getPastTripActivities(catch, 1, null, false, update)
        waitUntil("first page") { answers.size == 1 }
        list.ask()
        waitUntil("answered: $answers") { answers.size == 2 }
        return answers
    }

    // An instant rental unlocks the car at once and runs until it is ended; asked for after a refused call, it still answers.
    @Test
    fun startsAnInstantRental() = signedIn("instant") { lordedex, _ ->
        val car = vehicleOf(server.addVehicle(server.addMarket("Kalmar", 56.66, 16.36), "KLM001"))
        val carsharing = Carsharing.instance
        assertTrue(runCatching { await<List<Date>> { e, done -> carsharing.getAvailableStartDates("no-such-station", e, done) } }.isFailure)
        val answer = CompletableDeferred<Boolean>()
        trip(lordedex, { carsharing.createInstantRental(car, "pricing-1", { answer.completeExceptionally(it.throwable) }) { answer.complete(true) }; answer.await() }) { rental, _ ->
            assertTrue(hardware.commands.toString(), hardware.commands.contains("unlock ${car.id}"))
            assertTrue(server.rental(rental.id)["in_progress"].asBoolean)
            endTrip(lordedex)
        }
    }

    // A multi-day rental takes the chosen car at once for the booked hours and runs as a trip until ended.
    @Test
    fun startsAMultiDayRental() = signedIn("days") { lordedex, _ ->
        val car = vehicleOf(server.addVehicle(server.addMarket("Gavle", 60.67, 17.14), "GVL001"))
        var booking: ScheduledRental? = null
        trip(lordedex, { Carsharing.instance.createMultiDayRental(Vehicle.ServiceType.PERSONAL, car, 26.0).also { booking = it } != null }) { rental, _ ->
            assertEquals(26 * 3_600_000L, booking!!.endsOnDate.time - booking!!.startsOnDate.time)
            assertTrue(rental.isMultiDayRental())
            endTrip(lordedex)
        }
    }

    // A trip on a reserved car is followed live by the rental observer; ending it locks the car and ends it on the server.
    @Test
    fun startsFollowsAndEndsATrip() = signedIn("trip") { lordedex, _ ->
        val car = vehicleOf(server.addVehicle(server.addMarket("Visby", 57.64, 18.29), "VSB001"))
        trip(lordedex, { Carsharing.instance.createRental(car, "pricing-1") }) { rental, seen ->
            endTrip(lordedex)
            waitUntil("observed $seen") { seen.last() == null }
            assertTrue(server.rental(rental.id)["end_datetime"].isJsonPrimitive)
            assertTrue(hardware.commands.toString(), hardware.commands.contains("lock ${car.id}"))
        }
    }

    // A car's open conditions are read once and then kept on the device; damage reported on a car is kept for
    // that car; a damage the service does not know is refused.
    @Test
    fun readsConditionsAndReportsDamage() = signedIn("damage") { _, id ->
        val front = DamageInfo.Location("front", server.addDamageLocation("front"), null)
        val scratch = DamageInfo.Type(server.addDamageType("scratch"), "scratch")
        val car = vehicleOf(server.addVehicle(server.addMarket("Umea", 63.83, 20.26), "UME001"))
        sync { Carsharing.instance.createVehicleDamageReport(car, mapOf(front to scratch)) }
        val report = server.damageReportsOf(car.id).single()
        assertEquals(listOf(front.id, scratch.id, id), listOf(report["location"].asLong, report["type"].asLong, report["reported_by_customer"].asLong))
        server.addVehicleCondition(car.id, "Rear", "Scratch", "Scratch on the rear bumper")
        val conditions = sync { Carsharing.instance.getVehicleConditions(car.id, "en_US") }!!
        assertEquals(listOf("Scratch on the rear bumper"), conditions.existingConditions!!.map { it.description })
        assertEquals(listOf("Rear"), conditions.vehicleConditionLocations!!.map { it.name })
        server.addVehicleCondition(car.id, "Front", "Dent", "Dent in the hood")
        assertEquals(1, sync { Carsharing.instance.getVehicleConditions(car.id, "en_US") }!!.existingConditions!!.size)
        val unknown = DamageInfo.Type(-1, "burn")
        assertTrue(runCatching { sync { Carsharing.instance.createVehicleDamageReport(car, mapOf(front to unknown)) } }.isFailure)
    }

    // Parking facilities are listed; during a trip the car gets facility access, which can be revoked; feedback is kept.
    @Test
    fun usesParkingFacilities() = signedIn("parker") { lordedex, id ->
        val garage = server.addFacility("Garage Nord", 59.33, 18.06)
        val car = vehicleOf(server.addVehicle(server.addMarket("Uppsala", 59.86, 17.64), "UPP001"))
        val carsharing = Carsharing.instance
        // A list that could not be fetched is asked for again.
        server.stop()
        assertTrue(runCatching { sync { carsharing.getFacilities() } }.isFailure)
        server.listen(18080)
        assertEquals("Garage Nord", sync { carsharing.getFacilities() }!!.single { it.id == garage }.title)
        trip(lordedex, { carsharing.createRental(car, "pricing-1") }) { rental, _ ->
            val access = sync { carsharing.getFacilitiesQR(car.vin!!, rental.id) }
            assertEquals(server.facilityAccessOf(car.vin!!), access.access_pin)
            sync { carsharing.revokeFacilitiesAccess(car.vin!!) }
            assertEquals(null, server.facilityAccessOf(car.vin!!))
            sync { carsharing.sendFacilityFeedback("Easy to find", true, rental.id, id, garage) }
            assertEquals(listOf("$garage", "1", "Easy to find"), server.facilityFeedback().last().let { f -> listOf("facility", "rating", "comment").map { f[it].asString } })
            endTrip(lordedex)
        }
    }

    // Offline before any market is known, no services are listed.
    @Test
    fun offlineWithoutAMarketListsNoServices() {
        val lordedex = lordedex()
        NetworkAdapter.isConnected = false
        try {
            assertEquals(0, sync { lordedex.getCarsharingServices() }.size)
        } finally {
            NetworkAdapter.isConnected = null
        }
    }

    // Objects kept in the offline cache are read back, updated, listed by type and cleared one by one.
    @Test
    fun keepsObjectsInTheOfflineCache() {
        val lordedex = lordedex()
        val type = DamageInfo.Type::class.java
        sync { lordedex.clearCacheForType(type) }
        val scratch = sync { lordedex.saveCacheData(DamageInfo.Type(1, "scratch"), type) }
        val dent = sync { lordedex.saveCacheData(DamageInfo.Type(2, "dent"), type) }
        sync { lordedex.updateCacheData(dent, DamageInfo.Type(2, "deep dent"), type) }
        assertEquals("scratch", sync { lordedex.getCacheData(scratch, type) }.name)
        assertEquals(listOf("scratch", "deep dent"), sync { lordedex.getCacheForType(type) }.map { it.name })
        sync { lordedex.clearCacheData(scratch, type) }
        assertEquals(listOf("deep dent"), sync { lordedex.getCacheForType(type) }.map { it.name })
    }

    // An object cleared from the offline cache reads back as none.
    @Test
    fun clearedCacheObjectReadsAsNone() {
        val lordedex = lordedex()
        val type = DamageInfo.Type::class.java
        val id = sync { lordedex.saveCacheData(DamageInfo.Type(3, "bent"), type) }
        sync { lordedex.clearCacheData(id, type) }
        assertEquals(null, sync { lordedex.getCacheData(id, type) })
    }

    // A card just added is in the card list read from the cache.
    @Test
    fun addedCardIsInTheCachedCards() = signedIn("cards") { lordedex, _ ->
        sync { lordedex.getPaymentCards(true) }
        val card = sync { lordedex.addPaymentCard("tok_visa", true, null) }
        assertEquals(listOf(card.id), sync { lordedex.getPaymentCards(true) }.map { it.id })
    }

    // Rule: a session the server has dropped is answered 401, which reaches the caller as UNAUTHORIZED and clears the stored token.
    @Test
    fun droppedSessionIsUnauthorized() = signedIn("expired") { lordedex, id ->
        server.dropSessions(id)
        val refused = runCatching { sync { lordedex.getPaymentCards(false) } }.exceptionOrNull() as ServerException
        assertEquals(listOf(SdkErrorCode.UNAUTHORIZED, 401), listOf(refused.errorCode, refused.httpErrorCode))
        assertTrue(refused.message, refused.message.contains("Invalid token."))
        val next = runCatching { sync { lordedex.getPaymentCards(false) } }.exceptionOrNull()
        assertTrue("$next", next?.message.orEmpty().contains("credentials were not provided"))
    }

    // The car locks over Bluetooth through the hardware manager; when Bluetooth fails, it is locked over the air, but only near the car.
    @Test
    fun locksOverBluetoothElseOverTheAir() = signedIn("keys") { lordedex, _ ->
        val car = vehicleOf(server.addVehicle(server.addMarket("Null Island", 0.0, 0.0), "NUL001")) // where the device is
        val carsharing = Carsharing.instance
        trip(lordedex, { carsharing.createRental(car, "pricing-1") }) { _, _ ->
            assertTrue(sync { carsharing.lockVehicle(car) })
            assertTrue(hardware.commands.contains("lock ${car.id}"))
            hardware.outOfReach += car.id
            try {
                assertTrue(sync { carsharing.lockVehicle(car) })
                assertEquals(listOf("${car.id}:lock"), server.doorCommands())
                server.moveVehicle(car.id, 0.01, 0.0) // the car now stands 1 km from the driver
                waitUntil("moved") { lordedex.getRental()?.vehicle?.latlng?.latitude == 0.01 }
                assertTrue(runCatching { sync { carsharing.lockVehicle(car) } }.isFailure)
                assertEquals(1, server.doorCommands().size)
            } finally {
                hardware.outOfReach.clear()
            }
            endTrip(lordedex)
        }
    }
}
