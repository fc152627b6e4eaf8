/*
 * Drives HardwareProvidersManagerImpl through one bike rental against a fresh LordedexServer and
 * checks that the server gets exactly one bike synthesis, marked locked, for the right bike and
 * customer. The test logs in over HTTP for an auth_token and then calls the manager's report
 * methods in a fixed order. Before each next step it waits on the main looper for a callback to
 * append to outcome. outcome therefore tracks progress, because awaitUntil counts its entries, and
 * it is also what the final assertion checks.
 */
package fifteen.impl

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.hardware.provider.HardwareProvidersManagerImpl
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.bikeSyntheses
import java.lang.reflect.Proxy

/**
 * Job 11 (rent a bike), the rule its lock rests on: once the hardware manager has set the Fifteen
 * provider up and the customer's token is handed to it, unlocking and then locking the bike uploads
 * the trip synthesis, locked, for that customer's bike.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BikeTripSynthesisTest {
    /**
     * Started when the field is initialised, so each test instance gets its own server, and stop()
     * shuts it after the test.
     */
    private val server = LordedexServer.start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every manager callback appends one entry, so the list size tells how far the rental has got:
     * after pairing and enabling it holds two entries.
     */
    private val outcome = mutableListOf<String>()

    @After
    fun stop() = server.stop()

    /** Idles the main looper (the provider answers there) until [done] holds. */
    private fun awaitUntil(done: () -> Boolean) {
        // The main looper is idled on each round so that callbacks posted to it run, with a 10 ms
        // sleep between rounds, for at most 20 seconds. A timeout fails the check with the entries
        // and the requests served so far.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(done()) { "no answer; so far $outcome; served: ${server.requests()}" }
    }

    /**
     * Proxy.newProxyInstance accepts only interfaces, so T must be one; every call on the proxy
     * returns null.
     */
    private inline fun <reified T> nothing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun lockingTheBikeUploadsTheLockedTripSynthesis() {
        val marketId = server.addMarket("Lyon", 45.76, 4.83)
        val customerId = server.addCustomer("bike@example.com", "pw")
        // The vendor "fifteen" is what the server stores on the vehicle that the FIFTEEN_ZOOV
        // provider later works with.
        val bikeId = server.addVehicle(marketId, "BIKE1", vendor = "fifteen")
        // The form login's JSON answer supplies auth_token, which is passed to reportError below
        // together with the customer id.
        val login = OkHttpClient().newCall(
            Request.Builder().url("${server.url}/api/v2/authenticate")
                .post(FormBody.Builder().add("username", "bike@example.com").add("password", "pw").build()).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["auth_token"].asString }
        val manager = HardwareProvidersManagerImpl(app, LocationTaskListener())
        // The success callback is empty, so a successful set-up adds no entry. Only "init failed"
        // could show up here, and it would break the final order check.
        manager.reportSession(
            arrayListOf(VendorInfo.FIFTEEN_ZOOV), server.url, "env-token", false,
            HardwareAnalyticsImpl(nothing<AnalyticsHandler>()), HardwareSDKCacheManager(nothing<GenericCacheManager>()),
            { outcome += "init failed: $it" }, {},
        )
        // awaitUntil waits for the first entry, which is "paired", "pairing failed" or an earlier
        // "init failed".
        manager.reportError(login, customerId.toString(), { outcome += "paired" }, { outcome += "pairing failed: $it" })
        awaitUntil { outcome.isNotEmpty() }
        // This step takes no callback, so nothing waits on it.
        manager.reportEvent(bikeId, VendorInfo.FIFTEEN_ZOOV, "rental-1", "VINBIKE1")
        // Unlike reportError, the failure callback comes first here and the success callback
        // second.
        manager.reportCommand(bikeId, VendorInfo.FIFTEEN_ZOOV, bikeId.toString(), { outcome += "enable failed: $it" }, { outcome += "enabled" })
        awaitUntil { outcome.size == 2 }

        manager.reportConnected(bikeId, VendorInfo.FIFTEEN_ZOOV, { outcome += "unlocked" }, { outcome += "unlock failed: $it" }, true)
        awaitUntil { outcome.size == 3 }
        // The wait is on the uploaded synthesis, not on the outcome size, because that upload is
        // what the test is about.
        manager.reportRetry(bikeId, VendorInfo.FIFTEEN_ZOOV, { outcome += "locked" }, { outcome += "lock failed: $it" }, false)
        awaitUntil { server.bikeSyntheses().isNotEmpty() }

        assertEquals(listOf("paired", "enabled", "unlocked", "locked"), outcome)
        // single() fails if the server holds no synthesis or more than one.
        val synthesis = server.bikeSyntheses().single()
        assertEquals(true, synthesis["lock_status"].asBoolean)
        assertEquals(bikeId, synthesis["serial_number"].asLong)
        assertEquals(customerId, synthesis["customer"].asLong)
    }
}
