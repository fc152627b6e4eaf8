package mobility

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.rental2.LockCarUseCaseImpl
import app.rental2.UnlockCarUseCaseImpl
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lordedex.api.GlobalConfig
import com.lordedex.api.data.network.ApiGatewayUrlProvider
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.impl.utils.GsonUtil
import com.lordedex.api.impl.utils.SdkSupportUtil
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.interfaces.VehicleManagerError
import com.lordedex.api.utils.error.exception.bluetooth.BluetoothNotEnabledException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import lordedex.MobilityRepositoryImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import stubs.server.lordedex.LordedexServer
import stubs.server.lordedex.selralinFeedback
import java.time.LocalDateTime
import java.time.ZoneId

/** M7: the car's Bluetooth key (Selralin) unlocks and locks through the app's use cases, the car-sharing library and the vendor's provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BluetoothKeyJobTest {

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

    /** Runs [block] off the main thread and idles the main looper (the library answers there) until it is done. */
    private fun <T> run(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 30_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(result.isCompleted) { "no answer; served: ${server.requests()}" }
        return runBlocking { result.await() }
    }

    /** The app's car-sharing repository over the library, a customer logged in and renting a Selralin car. */
    private fun rentingCustomer(): Pair<MobilityRepositoryImpl, ActiveRental> {
        // The operator has turned the over-the-air (SMS) fallback off for Selralin cars: the key is the only way in.
        server.setting("disable_over_the_air_fallback_commands_for_selralin_iox_gks", true)
        val marketId = server.addMarket("Goteborg", 57.70, 11.97)
        val email = "key${System.nanoTime()}@example.com"
        server.addCustomer(email, "pw")
        val vehicleId = server.addVehicle(marketId, "KEY${System.nanoTime() % 1000}")
        val config = GlobalConfig()
        config.setupGlobalConfig(
            """{"microservice_base_url":"${server.url}","endpoint_url":"${server.url}/","environment_auth_token":"env-token",
               "is_ble_feature_available":true,"is_selralin_enabled":true,"is_callebex_enabled":false,"is_mensa_enabled":false,
               "is_invers_telsalin_enabled":false,"is_fifteen_zoov_enabled":false,"is_teltonika_fm_enabled":false,
               "is_continental_accm_enabled":false}"""
        )
        // As the app's LordedexConfigLoader and OmniApplication do before the repository is built.
        SdkSupportUtil.setAppDetails(app.packageName, 877, "6.4.877")
        ApiGatewayUrlProvider.create(config)
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApiKey("app-key").setApplicationId("1:1:android:1").setProjectId("app").build())
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val repository = MobilityRepositoryImpl(config, app, ObjectMapper(), ZoneId.of("Europe/Stockholm"))
        run { repository.getCurrentUser() }
        run { Lordedex.instance.login(app, email, "pw") }
        val vehicle = GsonUtil.GSON.fromJson(server.vehicle(vehicleId), Vehicle::class.java)
        assertTrue(run { Carsharing.instance.createRental(vehicle, "pricing") })
        // The car's screen opens once the live rental has arrived (the library's rental observer).
        val rentalId = Lordedex.instance.getRental()!!.id
        val live = CompletableDeferred<Unit>()
        val observer = Lordedex.instance.observeRental({}, { if (it?.id == rentalId) live.complete(Unit) })
        run { live.await() }
        observer.dispose()
        val now = LocalDateTime.now()
        return repository to ActiveRental(rentalId, 0, vehicleId, "KEY", "Volvo V60", now, now.plusHours(1), "", false, false, "")
    }

    @Test
    fun unlocksAndLocksWithTheBluetoothKey() {
        val (repository, rental) = rentingCustomer()

        run { UnlockCarUseCaseImpl(repository)(rental) }
        run { LockCarUseCaseImpl(repository)(rental) }

        // The provider posts the key's feedback in the background after the operation has answered.
        val deadline = System.currentTimeMillis() + 10_000
        while (server.selralinFeedback().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val feedback = server.selralinFeedback()
        assertEquals(listOf("CHECK_IN", "UNLOCK_ALL", "IGNITION_ENABLE"), feedback[0]["status"].asJsonArray.map { it.asString })
        assertEquals(listOf("CHECK_IN", "LOCK", "IGNITION_INHIBIT"), feedback[1]["status"].asJsonArray.map { it.asString })
        assertTrue(server.doorCommands().toString(), server.doorCommands().isEmpty())

        // Bluetooth switched off (the library allows one client per process, so the same rental goes on): with the
        // over-the-air fallback off, the unlock fails as Bluetooth disabled and the key is not used.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val failure = runCatching { run { UnlockCarUseCaseImpl(repository)(rental) } }.exceptionOrNull()
        val causes = generateSequence(failure) { (it as? Error)?.throwable ?: (it as? VehicleManagerError)?.bleError ?: it.cause }.toList()
        assertTrue(causes.toString(), causes.any { it is BluetoothNotEnabledException })
        assertEquals(2, server.selralinFeedback().size)
    }
}
