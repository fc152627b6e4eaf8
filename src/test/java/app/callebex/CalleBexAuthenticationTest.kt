/*
 * Runs a CalleBex authentication against a stub Lordedex server under Robolectric. It first logs a
 * customer in over HTTP for a real token, then binds the SDK's service in-process so the hardware
 * manager can reach it. Each session and authentication callback appends to one shared outcome
 * list. awaitUntil pumps the main looper until that list reaches the expected size, so the
 * assertions depend on the order in which callbacks arrive.
 */
package app.callebex

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.exceptions.HardwareException
import app.hardware.errors.HardwareError
import app.hardware.provider.HardwareProvidersManagerImpl
import app.storage.AuthPreferences
import ble.BleError
import com.callebex.sdk.service.CalleBexService
import com.google.gson.JsonParser
import com.lordedex.api.analytics.AnalyticsHandler
import com.lordedex.api.analytics.hardwareanalytics.HardwareAnalyticsImpl
import com.lordedex.api.interfaces.cache.generic.GenericCacheManager
import com.lordedex.api.interfaces.cache.generic.HardwareSDKCacheManager
import hardware.VendorInfo
import location4.LocationTaskListener
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.calleBexAccessDevices
import java.lang.reflect.Proxy

/**
 * The CalleBex key's authentication (job 6): a customer token the server refuses ends in the
 * error-response code; an accepted one gets this phone an access device, which the key store keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalleBexAuthenticationTest {
    /**
     * The stub server starts when the test instance is built and is stopped in stop(); JUnit
     * builds a new instance per test method, so each test has its own server.
     */
    private val server = LordedexServer.start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Expected arrival order: "bound" (or a session failure), then one BleError or "paired" per
     * reportError call; outcome[1] relies on this.
     */
    private val outcome = mutableListOf<Any>()

    @After
    fun stop() = server.stop()

    /**
     * Checks done for up to 20 seconds. Between checks it idles the main looper so callbacks
     * posted there run, and sleeps 10 ms so background threads advance. On timeout, check fails
     * with the outcome so far and the requests the server saw.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(done()) { "no answer; so far $outcome; served: ${server.requests()}" }
    }

    /**
     * A dynamic proxy of interface T whose every method returns null; T must be an interface, and
     * a method returning a primitive would throw when unboxing that null.
     */
    private inline fun <reified T> nothing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun refusedTokenEndsInTheErrorResponseCodeAndAnAcceptedOneGetsAnAccessDevice() {
        val customerId = server.addCustomer("key@example.com", "pw")
        // Logs in with the form-encoded authenticate call to get an auth_token the server accepts;
        // body!! fails the test if the response has no body.
        val token = OkHttpClient().newCall(
            Request.Builder().url("${server.url}/api/v2/authenticate")
                .post(FormBody.Builder().add("username", "key@example.com").add("password", "pw").build()).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["auth_token"].asString }
        val service = Robolectric.setupService(CalleBexService::class.java)
        // Registering the service's binder makes a bindService for that component connect straight
        // to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CalleBexService::class.java), service.onBind(null))
        val manager = HardwareProvidersManagerImpl(app, LocationTaskListener())
        // Only the CALLEBEX vendor is reported; a failure is added by the first lambda, a
        // successful bind adds "bound".
        manager.reportSession(
            arrayListOf(VendorInfo.CALLEBEX), server.url, "env-token", false,
            HardwareAnalyticsImpl(nothing<AnalyticsHandler>()), HardwareSDKCacheManager(nothing<GenericCacheManager>()),
            { outcome += it }, { outcome += "bound" },
        )
        awaitUntil { outcome.isNotEmpty() }

        // A made-up token, which the server should refuse; its error becomes the second entry.
        manager.reportError("not-a-token", customerId.toString(), { outcome += "paired" }, { outcome += it })
        awaitUntil { outcome.size == 2 }
        val refused = outcome[1] as BleError
        // The casts fail the test unless the error wraps a HardwareException carrying the
        // error-response code.
        assertEquals(HardwareError.CALLEBEX_AUTHENTICATE_DEVICE_TOKEN_ERROR_RESPONSE, (refused.throwable as HardwareException).errorInfo)

        manager.reportError(token, customerId.toString(), { outcome += "paired" }, { outcome += it })
        awaitUntil { outcome.size == 3 }
        // The refusal stays at index 1 and the accepted token adds only "paired", with no second
        // error.
        assertEquals(listOf("bound", refused, "paired"), outcome)
        // The access device id the app stored must be the only CalleBex access device the server
        // registered.
        assertEquals(listOf(AuthPreferences(app).getBluetoothAccessDeviceId()), server.calleBexAccessDevices())
    }
}
