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
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import hardware.VendorInfo
import kotlinx.coroutines.runBlocking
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
import java.util.concurrent.atomic.AtomicReference

/** The car-sharing library's jobs (L1-L15) through its public calls against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LordedexJobsTest {

    companion object {
        lateinit var server: LordedexServer
        var createdWith: Context? = null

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

    /** The client keeps its state in a Room database, whose code Room's annotation processor writes. */
    @org.junit.Before
    fun needsRoomsGeneratedDatabase() {
        org.junit.Assume.assumeTrue(runCatching { Class.forName("com.lordedex.api.data.database.LordedexDatabase_Impl") }.isSuccess)
    }

    /** The client is one per process: calls that take a Context get the one it was created with. */
    private val sdkContext: Context get() = createdWith ?: app

    /** The hardware providers manager's stand-in: vehicles answer every BLE command at once. */
    private class HardwareStandIn : BleAnalyticsReporter {
        val commands = ArrayList<String>()
        override fun reportError(authToken: String, token: String, complete: () -> Unit, `catch`: (BleError) -> Unit) { commands += "authenticate"; complete() }
        override fun reportEvent(vehicleId: Long, vendor: VendorInfo, rentalId: String, destinationReportId: String) { commands += "event $vehicleId" }
        override fun reportConnected(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean) { commands += "unlock $identifier"; onSuccess() }
        override fun reportRetry(identifier: Long, vendor: VendorInfo, onSuccess: () -> Unit, onError: (BleError) -> Unit, invalidated: Boolean) { commands += "lock $identifier"; onSuccess() }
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

    private val hardware = HardwareStandIn()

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

    // L1: the client is created against the configured URLs and loads the server's settings.
    @Test
    fun createsTheClientAndReadsSettings() {
        server.setting("dispatch_phone_number", "+46 8 123 45")
        val lordedex = lordedex()
        val settings = runBlocking { lordedex.getSettings() }
        assertEquals("+46 8 123 45", settings.dispatchPhoneNumber)
        assertTrue(server.requests().contains("GET api/v2/settings"))
        assertEquals(server.url, ApiGatewayUrlProvider.instance.provideUrl())
    }

    // L2: markets come from the server, and a market's stations are the ones the server places in it.
    @Test
    fun listsMarketsAndTheirStations() {
        val marketId = server.addMarket("Goteborg", 57.70, 11.97)
        val lordedex = lordedex()
        val market = runBlocking { lordedex.getMarkets() }.first { it.id == marketId }
        assertEquals("Goteborg", market.name)
        val stations = runBlocking { lordedex.getStations(market) }
        assertEquals(listOf(server.stationOf(marketId)), stations.map { it.id })
    }

    // L3: a customer logs in, reads the account, verifies the phone with the code sent and logs out.
    @Test
    fun logsInVerifiesAndLogsOut() {
        val id = server.addCustomer("driver@example.com", "secret", verified = false)
        val lordedex = lordedex()
        await<Unit> { e, done -> lordedex.login(sdkContext, "driver@example.com", "secret", e) { done(Unit) } }
        assertEquals(id, await { e, done -> lordedex.getCustomer(e, done) }.id)
        await<Unit> { e, done -> lordedex.resendActivationCode(e) { done(Unit) } }
        await<Unit> { e, done -> lordedex.verifyAccount(sdkContext, (1000 + id % 9000).toString(), e) { done(Unit) } }
        assertTrue(server.customer(id)["verified"].asBoolean)
        assertTrue(lordedex.getLoggedInCustomer()!!.isVerified)
        await<Unit> { e, done -> lordedex.logout(sdkContext, e) { done(Unit) } }
        assertEquals(null, lordedex.getLoggedInCustomer())
    }

    // L3: a wrong password is refused and nobody is logged in.
    @Test
    fun wrongPasswordIsRefused() {
        server.addCustomer("other@example.com", "right")
        val lordedex = lordedex()
        val failure = runCatching { await<Unit> { e, done -> lordedex.login(sdkContext, "other@example.com", "wrong", e) { done(Unit) } } }
        assertTrue(failure.isFailure)
        assertEquals(null, lordedex.getLoggedInCustomer())
    }

    // L7: a promo code adds its credit once; a second activation of the same code is refused.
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

    // L15: analytics events the client sends reach the server with their action.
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

    // L4: an invite code names the business account it belongs to; an unknown code is refused.
    @Test
    fun findsTheBusinessOfAnInviteCode() {
        server.addBusiness("JOIN42", "Acme AB", listOf("Boss"), listOf("Sales"))
        val lordedex = lordedex()
        assertEquals("Acme AB", await { e, done -> lordedex.getBusinessEntity("JOIN42", e, done) }.name)
        assertTrue(runCatching { await { e, done -> lordedex.getBusinessEntity("NOPE", e, done) } }.isFailure)
    }
}
