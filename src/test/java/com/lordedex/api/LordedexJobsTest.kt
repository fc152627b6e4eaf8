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

        @JvmStatic
        @BeforeClass
        fun startServer() {
            org.robolectric.shadows.ShadowLog.stream = System.out
            timber.log.Timber.plant(timber.log.Timber.DebugTree())
            server = LordedexServer.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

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
}
