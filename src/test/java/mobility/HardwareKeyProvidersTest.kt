/*
 * Drives four vendor key providers directly through their BleController methods, against a
 * LordedexServer and the KAAS and TelsaLinSDK singletons. @Before resets those singletons so that
 * commands recorded in one test don't carry into the next. rentingCustomer creates a customer, a
 * vehicle and a running rental over plain HTTP. ready then takes a provider through firmware sync,
 * pairing, the rental's command and its BLE event, in that order. call turns each callback-style
 * provider method into a blocking result by idling the main looper, and analytics collects the
 * event names that providers send through sender.
 */
package mobility

import android.app.Application
import android.content.ComponentName
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.bluetooth.callbacks.ContinentalAccmProvider
import app.callebex.CalleBexHardwareProvider
import app.device.BleController
import app.device.EventSender
import app.hardware.errors.HardwareError
import app.selralin.comm.SelralinHardwareProvider
import app.storage.AuthPreferences
import ble.BleError
import com.callebex.sdk.service.CalleBexService
import com.continental.kaas.library.KAAS
import com.continental.kaas.library.external.Command
import com.google.gson.JsonParser
import com.lordedex.cloudboxxsdkandroid.external.TelsaLinSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import network.NetworkUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.bleTelematics
import telsalin.TelsaLinHardwareProvider
import keyless.KeylessStorage
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/**
 * The vendor key providers as the hardware providers manager drives them (initialise, authenticate,
 * rental session, enable, unlock, lock) against the key stand-ins and the car-sharing server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HardwareKeyProvidersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Only event names are kept, and the second argument is dropped. Appends are synchronized
     * because providers may report from other threads.
     */
    private val analytics = ArrayList<String>()
    private val sender = EventSender { name, _ -> synchronized(analytics) { analytics += name } }
    private lateinit var server: LordedexServer

    @Before
    fun start() {
        server = LordedexServer.start()
        KAAS.reset()
        TelsaLinSDK.reset()
    }

    @After
    fun stop() = server.stop()

    /** A customer with a running rental of a [vendor] car: (auth token, vehicle id, rental id, BLE event id). */
    private fun rentingCustomer(vendor: String): List<String> {
        server.addCustomer("$vendor@example.com", "pw")
        val vehicle = server.addVehicle(server.addMarket("Town", 59.34, 17.94), "ABC1", vendor)
        val token = JsonParser.parseString(post("api/v2/authenticate", "username=$vendor%40example.com&password=pw", null))
            .asJsonObject["auth_token"].asString
        // Creating the rental needs the JWT, and its JSON answer supplies the id and ble_event_id
        // that ready passes on.
        val rental = JsonParser.parseString(post("api/v2/rentals", """{"vehicle":$vehicle}""", token)).asJsonObject
        // This order (token, vehicle, rental, BLE event id) is what the tests' destructuring
        // relies on.
        return listOf(token, vehicle.toString(), rental["id"].asString, rental["ble_event_id"].asString)
    }

    /**
     * A null token means the form-encoded login; any other token sends JSON with an
     * "Authorization: JWT <token>" header. Reading inputStream throws on an HTTP error status, so
     * a refused request fails the test right here.
     */
    private fun post(path: String, body: String, token: String?): String {
        val connection = URL("${server.url}/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", if (token == null) "application/x-www-form-urlencoded" else "application/json")
        token?.let { connection.setRequestProperty("Authorization", "JWT $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }

    /**
     * baseUrl must end in "/". The scalars converter is added before Gson because Retrofit tries
     * converters in order, so String bodies stay plain text.
     */
    private fun retrofit() = Retrofit.Builder().baseUrl("${server.url}/")
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /** Runs a provider call and idles the main looper until it reports back; the error, if any, is returned. */
    private fun call(block: (onSuccess: () -> Unit, onError: (BleError) -> Unit) -> Unit): BleError? {
        // Holds the first answer only: Unit for success or the BleError. compareAndSet(null, …)
        // ignores any later callback, so if onSuccess fires and then onError, call still returns
        // null.
        val result = AtomicReference<Any?>()
        block({ result.compareAndSet(null, Unit) }, { result.compareAndSet(null, it) })
        // Waits at most 10 seconds, idling the main looper so that callbacks posted to it run.
        val deadline = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Unit is not a BleError, so `as?` maps success to null and returns a failure as its
        // BleError. No answer at all throws, listing what the server served.
        return when (val outcome = result.get()) {
            null -> throw AssertionError("no answer; served: ${server.requests()}")
            else -> outcome as? BleError
        }
    }

    /**
     * syncFirmware and pairDevice must both succeed. sendCommand and unlockDevice get no-op
     * callbacks and no wait, so their outcomes are not checked here.
     */
    private fun ready(provider: BleController, token: String, vehicle: Long, rental: String, bleEventId: String) {
        // In syncFirmware the error callback comes before the success callback.
        assertEquals(null, call { ok, err -> provider.syncFirmware(retrofit(), server.url, "env-token", true, err, ok) })
        assertEquals(null, call { ok, err -> provider.pairDevice(token, "", { ok() }, { err(it) }) })
        provider.sendCommand(vehicle, rental, "VINABC1")
        provider.unlockDevice(vehicle, bleEventId, {}, {})
    }

    // Continental: the server's session opens the rental's virtual key; unlock and lock reach the car.
    @Test
    fun continentalKeyUnlocksAndLocksTheRentedCar() {
        val (token, vehicle, rental, bleEventId) = rentingCustomer("continental")
        val provider = ContinentalAccmProvider(app, sender)
        ready(provider, token, vehicle.toLong(), rental, bleEventId)

        // reconnectDevice and then connectDevice, each awaited. assertEquals on the whole list
        // below also checks the order and that no other command ran.
        assertEquals(null, call { ok, err -> provider.reconnectDevice(vehicle.toLong(), ok, err, true) })
        assertEquals(null, call { ok, err -> provider.connectDevice(vehicle.toLong(), ok, err, true) })

        assertEquals(
            listOf(Command.UNLOCK_AND_DISABLE_IMMOBILIZER, Command.LOCK, Command.ENABLE_IMMOBILIZER),
            KAAS.shared.executedCommands,
        )
        // containsAll ignores order and extra events; the full list is the failure message.
        assertTrue(analytics.toString(), analytics.containsAll(listOf("open_session", "enable_key", "unlock", "lock")))
    }

    // A customer without a running Continental rental gets no session: the pairing fails with the session code.
    @Test
    fun continentalSessionRefusedFailsWithTheSessionCode() {
        // This customer has no vehicle and no rental, unlike rentingCustomer's.
        server.addCustomer("walker@example.com", "pw")
        val token = JsonParser.parseString(post("api/v2/authenticate", "username=walker%40example.com&password=pw", null))
            .asJsonObject["auth_token"].asString
        val provider = ContinentalAccmProvider(app, sender)
        // The sync result isn't asserted; only the pairing's error matters.
        call { ok, err -> provider.syncFirmware(retrofit(), server.url, "env-token", true, err, ok) }

        val error = call { ok, err -> provider.pairDevice(token, "", { ok() }, { err(it) }) }

        // A successful pairing gives a null error, so error?.code is null and the assertion fails.
        assertEquals(HardwareError.CONTINENTAL_ACCM_SESSION_CREATION_ERROR.code, error?.code)
        assertTrue(KAAS.shared.executedCommands.isEmpty())
    }

    // INVERS TelsaLin: unlock and lock through the CloudBoxx; the lock sends the car state to the server.
    @Test
    fun telsaLinLockSendsTheCarStateToTheServer() {
        val (token, vehicle, rental, bleEventId) = rentingCustomer("invers")
        val provider = TelsaLinHardwareProvider(app, sender)
        // The phone is online (the lock sends the telematics at once instead of caching them).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network's shadowed capabilities gain INTERNET, and NetworkUtils is pointed at
        // this ConnectivityManager. All of this has to happen before ready runs the provider.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        NetworkUtils.connectivityManager = connectivity
        ready(provider, token, vehicle.toLong(), rental, bleEventId)

        assertEquals(null, call { ok, err -> provider.reconnectDevice(vehicle.toLong(), ok, err, true) })
        // The lock state is read from the TelsaLinSDK singleton that the provider works through.
        assertEquals(false, TelsaLinSDK.getInstance(app).cbState.carInformation.centralLockLocked)
        assertEquals(null, call { ok, err -> provider.connectDevice(vehicle.toLong(), ok, err, true) })

        // This loop only sleeps and never idles the main looper, waiting up to 5 seconds for the
        // server to receive telematics.
        val deadline = System.currentTimeMillis() + 5_000
        while (server.bleTelematics().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // single() also checks that the lock sent telematics only once.
        val sent = server.bleTelematics().single()
        assertEquals(true, sent["car_information"].asJsonObject["centralLockLocked"].asBoolean)
        assertEquals("central_lock_changed", sent["events"].asJsonObject["event_types"].asJsonArray[0].asString)

        // Once the rental's key is disabled the box is out of reach: unlock fails with the TelsaLin unlock code.
        assertEquals(null, call { ok, err -> provider.readDeviceInfo(bleEventId, err, ok) })
        val error = call { ok, err -> provider.reconnectDevice(vehicle.toLong(), ok, err, true) }
        assertEquals(HardwareError.INVERS_TELSALIN_UNLOCK_CAR_ERROR.code, error?.code)
    }

    // INVERS TelsaLin: the connection opens with the token and QNR of the rental's BLE event payload.
    @Test
    fun telsaLinConnectsWithTheEventPayloadsToken() {
        // The rental's BLE event id is dropped; the next line passes its own payload with the qnr,
        // token and key fields instead.
        val (token, vehicle, rental) = rentingCustomer("invers")
        ready(TelsaLinHardwareProvider(app, sender), token, vehicle.toLong(), rental, """{"qnr":"Q1","token":"T1","key":"K1"}""")
        assertTrue(analytics.toString(), analytics.contains("connected_to_car"))
    }

    // Selralin: a cached check-out feedback whose resend cannot reach the server reports to onError.
    @Test
    fun selralinFailedResendReachesOnError() {
        // Set before the provider is built, so the provider finds a cached CHECK_OUT feedback
        // waiting to be resent.
        KeylessStorage(app).cachedSynthesis = """{"vin":"V1","status":["CHECK_OUT"],"timestamp":"t"}"""
        val provider = SelralinHardwareProvider(app, sender)
        // Port 1 on localhost is the base URL that the resend goes to, and the sync result itself
        // is ignored.
        call { ok, err -> provider.syncFirmware(retrofit(), "http://127.0.0.1:1", "env-token", true, err, ok) }
        // A non-null error from scanForDevices is the failed resend reaching onError.
        assertTrue(call { ok, err -> provider.scanForDevices(ok, err) } != null)
    }

    // CalleBex: a phone that keeps the customer's token authenticates as the key service binds, then syncs.
    @Test
    fun calleBexKeptTokenAuthenticatesAsTheServiceBinds() {
        server.addCustomer("kept@example.com", "pw")
        // The token is stored in AuthPreferences, and pairDevice is never called, so any
        // authentication the provider does has to use this stored token.
        AuthPreferences(app).setAuthToken(JsonParser.parseString(post("api/v2/authenticate", "username=kept%40example.com&password=pw", null))
            .asJsonObject["auth_token"].asString)
        // Robolectric answers bindService for CalleBexService with the binder of a service built
        // by setupService, so the provider binds to a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CalleBexService::class.java),
            Robolectric.setupService(CalleBexService::class.java).onBind(null))

        // A null result means the sync succeeded; the analytics below show authorisation and the
        // session came first.
        assertEquals(null, call { ok, err -> CalleBexHardwareProvider(app, sender).syncFirmware(retrofit(), server.url, "env-token", true, err, ok) })
        assertTrue(analytics.toString(), analytics.containsAll(listOf("authorize_device", "open_session", "sync_data")))
    }
}
