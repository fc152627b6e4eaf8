package stations

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.defaults.BaseFeature
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.prefs.ObjectSharedPreferences
import app.stations.home.ClosestStationHomeScreenFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import location.LocationPermission
import location2.LocationProvider
import nav.destination.Destination
import navigation2.ResourceProvider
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
import providers.CoroutineScopeHolder
import state.HomeState
import stubs.server.AppServer

/** T5: the closest-station card on Home, through its feature against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClosestStationHomeTest {

    private val server = AppServer.start()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun cardLoadsTheClosestStationOnlyWithPermission() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        val base = module {
            single(named("API_ENDPOINT")) { server.baseUrl }
            single { ObjectMapperFactory(this, it) }
            single { OkHttpClient() }
            single { RetrofitFactory(this, it) }
            single { ObjectSharedPreferences(jacksonObjectMapper(), app.getSharedPreferences("test", 0)) }
        }
        val koin = startKoin { androidContext(app); modules(base, stationsModule) }.koin
        val permission = MutableStateFlow(LocationPermission.DENIED)
        val provider = object : LocationProvider {
            override fun setCallback(locationPermission: LocationPermission) = Unit
            override suspend fun getCurrentLocation(): LatLng? = LatLng(59.85, 17.60)
            override fun refreshPermissionState(context: android.content.Context) = Unit
            override fun stopTracking(context: android.content.Context) = Unit
            override val isGpsEnabled = true
            override fun statusFlow() = permission
            override fun locationFlow() = throw UnsupportedOperationException()
            override fun setTracking(locationEnabled: Boolean) = Unit
        }
        val feature = ClosestStationHomeScreenFeature(
            object : CoroutineScopeHolder(this) {}, provider, koin.get(), koin.get(),
            object : ResourceProvider() { override suspend fun doInvoke(arg: Destination) = Unit },
        )
        feature.reload(BaseFeature.ReloadReason.REFRESH)
        yield()
        assertEquals(Pair(HomeState.LOADED, null), Pair(feature.state.value, feature.stationState.value.value))

        permission.value = LocationPermission.PRECISE
        feature.reload(BaseFeature.ReloadReason.REFRESH)
        withTimeout(5_000) { while (feature.state.value != HomeState.LOADED || feature.stationState.value.value == null) delay(10) }
        assertEquals(1003L, feature.stationState.value.value!!.id)
    }
}
