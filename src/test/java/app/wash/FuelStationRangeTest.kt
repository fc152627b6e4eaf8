package app.wash

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.prefs.ObjectSharedPreferences
import app.remoteconfig.RemoteConfigReader
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.runBlocking
import location.LocationPermission
import location2.LocationProvider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stationmodel.MapSelection
import stations.stationsModule
import stations2.GetCurrentStationUseCase
import stubs.server.AppServer

/** Fuel at the pump only at a station within remote config `fuel_pump_range` metres (default 25). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FuelStationRangeTest {
    private val server = AppServer.start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private var here = LatLng(0.0, 0.0)

    @After
    fun tearDown() {
        // Koin's global context must be stopped, or the next startKoin in the same process fails
        // because a context is already running.
        stopKoin()
        server.stop()
    }

    @Test
    fun stationOnlyWithinThePumpRange() = runBlocking {
        // A default FirebaseApp must exist before FirebaseRemoteConfig.getInstance can be called.
        FirebaseApp.initializeApp(app)
        val config = FirebaseRemoteConfig.getInstance()
        val device = object : LocationProvider {
            override fun setCallback(locationPermission: LocationPermission) = Unit
            override suspend fun getCurrentLocation(): LatLng = here
            override fun refreshPermissionState(context: android.content.Context) = Unit
            override fun stopTracking(context: android.content.Context) = Unit
            override val isGpsEnabled = true
            override fun statusFlow() = throw UnsupportedOperationException()
            override fun locationFlow() = throw UnsupportedOperationException()
            override fun setTracking(locationEnabled: Boolean) = Unit
        }
        val koin = startKoin {
            androidContext(app)
            modules(module {
                // The named endpoint points the Retrofit built by the factories at the stub
                // server.
                single(named("API_ENDPOINT")) { server.baseUrl }
                single { ObjectMapperFactory(this, it) }
                single { OkHttpClient() }
                single { RetrofitFactory(this, it) }
                single { ObjectSharedPreferences(jacksonObjectMapper(), app.getSharedPreferences("test", 0)) }
                single { config }
                single { RemoteConfigReader() }
            }, stationsModule, module { single<LocationProvider> { device } })
        }.koin
        val currentStation = koin.get<GetCurrentStationUseCase>()
        // The station nearest this point in the stub data is the one every distance below is
        // measured from.
        val pump = koin.get<app.stations.repository.StationRepository>().findNearestStation(LatLng(59.3489, 18.0489))!!
        // Distances run from the station's centre when it has one, and from its position
        // otherwise.
        val centre = pump.center ?: pump.pos

        fun at(metres: Double) = runBlocking {
            // Heading 0.0 puts the device that many metres due north of the centre. For example,
            // 20.0 m lies inside the default range and 40.0 m lies outside it.
            here = SphericalUtil.computeOffset(centre, metres, 0.0)
            currentStation(Unit)
        }
        assertEquals(MapSelection.AtStation(pump), at(20.0))
        assertEquals(MapSelection.NoSelection, at(40.0))

        // The staged 50 m value applies only after fetchAndActivate, and then 40 m lies inside the
        // range.
        config.publish(mapOf("fuel_pump_range" to 50))
        config.fetchAndActivate()
        assertEquals(MapSelection.AtStation(pump), at(40.0))
    }
}
