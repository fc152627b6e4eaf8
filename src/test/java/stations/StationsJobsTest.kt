/*
 * Checks the stations module end to end through Koin, against an AppServer started once for the
 * class: loading and sorting stations, search, filter groups, opening status and the location
 * permission mapping. The companion's BeforeClass hook must run before setUp, because setUp reads
 * server.baseUrl. setUp starts a new Koin for each test from a base module plus stationsModule and
 * mapModule, and tearDown stops it again. Tests resolve use cases, the repository and the view
 * model from that Koin. All of them read station data from the same server.
 */
package stations

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.di9.ObjectMapperFactory
import app.di9.RetrofitFactory
import app.prefs.ObjectSharedPreferences
import app.station.StationSearchQueryUseCase
import app.stations.filter.FilterStationsInPlaceUseCase
import app.stations.filter.FilterStationsUseCase
import app.stations.filter.GetFiltersUseCase
import app.stations.flow.StationFlow
import app.stations.flow.StationsFlow
import app.stations.nearby.sortByDistance
import app.stations.repository.StationRepository
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.android.gms.maps.model.LatLng
import features.stations.details.ObserveCurrentOpeningStatusUseCaseImpl
import java.time.Clock
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import location.LocationPermission
import location.permission.PermissionResultHandler
import location2.LocationProvider
import map.mapModule
import app.effects.StateEffectBase
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.domain.model.Station
import stations.screen.StationsViewModel
import stubs.server.AppServer

/** The stations jobs through the stations module against the app-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StationsJobsTest {

    /**
     * Robolectric's application context. It serves as Koin's androidContext, backs the "test"
     * SharedPreferences and resolves string resources in the assertions.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by setUp from the context that startKoin returns, so each test resolves from a fresh
     * graph.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        // Bindings that stationsModule and mapModule depend on. The endpoint is bound under the
        // name "API_ENDPOINT" to the running server's URL, so HTTP calls reach that server.
        val base = module {
            single(named("API_ENDPOINT")) { server.baseUrl }
            single { ObjectMapperFactory(this, it) }
            single { OkHttpClient() }
            single { RetrofitFactory(this, it) }
            single { ObjectSharedPreferences(jacksonObjectMapper(), app.getSharedPreferences("test", 0)) }
        }
        // startKoin fails if a global Koin is already running, which is why tearDown calls
        // stopKoin after every test.
        koin = startKoin { androidContext(app); modules(base, stationsModule, mapModule) }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Reduces stations to their ids, so the assertions ignore every other field.
     */
    private fun ids(stations: List<Station>) = stations.map { it.id }

    @Test
    fun mapLoadsAllStationsSortedByName() = runBlocking {
        // Invoking StationsFlow with Unit loads the full list from the server, which holds six
        // stations.
        val stations = koin.get<StationsFlow>()(Unit)
        // Both sides are sorted, so this only checks which ids are present; the next line checks
        // the order by name.
        assertEquals(listOf(1004L, 1001L, 1003L, 2002L, 1002L, 2001L).sorted(), ids(stations).sorted())
        assertEquals(stations.map { it.name }.sorted(), stations.map { it.name })
        val uppsala = stations.first { it.id == 1003L }
        assertEquals("TANKA", uppsala.marker.name)
        assertEquals(LatLng(59.8492, 17.671), uppsala.pos)
    }

    @Test
    fun withoutAPositionTheNameDecidesAndSearchIgnoresDiacritics() = runBlocking {
        val repository = koin.get<StationRepository>()
        // Loads through the repository, so the search below filters what the repository observes.
        val stations = repository.getStations()
        // Without a position every distance is null and the name decides.
        assertEquals(stations.map { it.name }.sorted(), stations.sortByDistance(null).map { it.station.name })

        // A padded, upper-case query still leaves exactly station 1004, so the query is trimmed
        // and matched without regard to case.
        koin.get<StationSearchQueryUseCase>()("  MALMO ")
        assertEquals(listOf(1004L), ids(repository.observeStations().first()))
    }

    @Test
    fun viewModelShowsStationsFilterGroupsAndSearchResults() {
        val viewModel = koin.get<StationsViewModel>()
        // Polls up to 500 times, 10 ms apart, idling Robolectric's paused main looper each time so
        // viewModelScope work can run. It returns the first non-null read, otherwise it throws
        // "timed out".
        fun <T> await(read: () -> T?): T {
            repeat(500) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                read()?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("timed out")
        }
        // errorState's inner value holds the loaded station list here. takeIf turns an empty list
        // into null, so await keeps polling until all six stations arrive.
        assertEquals(6, await { viewModel.errorState.value.value?.takeIf { it.isNotEmpty() } }.size)
        // stationsState holds the filter groups; await waits until the list is non-empty, and the
        // assertion requires an ATTRIBUTE group among them.
        assert(await { viewModel.stationsState.value.takeIf { it.isNotEmpty() } }.any { it.groupId == "ATTRIBUTE" })

        // Selects station 1002, taken from the loaded list, through the selectedStation effect in
        // the view model's scope.
        viewModel.selectedStation.launch(viewModel.viewModelScope, await { viewModel.errorState.value.value }.first { it.id == 1002L })
        koin.get<StationSearchQueryUseCase>().launch(viewModel.viewModelScope, "malmo")
        // The search narrows searchResults to station 1004; the size check keeps await polling
        // past the unfiltered list.
        assertEquals(listOf(1004L), ids(await { viewModel.searchResults.value.takeIf { it.size == 1 } }))
        // The station list shows the selected 1002 rather than the search hit, while searchQuery
        // holds "malmo". await waits until both are non-empty.
        assertEquals(Pair("malmo", listOf(1002L)), await { Pair(viewModel.searchQuery.value, ids(viewModel.stationList.value)).takeIf { it.first.isNotEmpty() && it.second.isNotEmpty() } })
    }

    @Test
    fun filtersKeepStationsCarryingEveryActiveFilter() = runBlocking {
        val groups = koin.get<GetFiltersUseCase>()(Unit)
        val attributes = groups.first { it.groupId == "ATTRIBUTE" }
        // Filter labels come from string resources named after the filter code.
        assertEquals(app.getString(R.string.FUEL_WITH_APP), attributes.filters.first { it.filter == "FUEL_WITH_APP" }.label)

        val repository = koin.get<StationRepository>()
        val flow = repository.getStationsFlow()
        // Copies every group and switches on only the listed codes, so each call replaces the
        // earlier selection instead of adding to it.
        fun turnOn(vararg codes: String) = groups.map { g -> g.copy(filters = g.filters.map { it.copy(on = it.filter in codes) }) }

        koin.get<FilterStationsUseCase>()(turnOn("FUEL_WITH_APP"))
        // The size guard skips the earlier unfiltered emission of six; FUEL_WITH_APP keeps 1001
        // and 1003.
        assertEquals(setOf(1001L, 1003L), ids(flow.first { it.size < 6 }).toSet())
        koin.get<FilterStationsUseCase>()(turnOn("FUEL_WITH_APP", "WASH_WITH_APP"))
        // With both codes on, only 1001 remains, so a station must carry every active filter.
        assertEquals(listOf(1001L), ids(flow.first { it.size < 2 }))
    }

    @Test
    fun detailsOpeningStatus() = runBlocking {
        val station = koin.get<StationFlow>()(1001L)!!
        assertEquals("Stockholm Norrtull", station.name)

        val stockholm = ZoneId.of("Europe/Stockholm")
        // withZoneSameLocal keeps the given wall-clock time in Stockholm, so the fixed clock reads
        // exactly that local time. Only the first status emitted is checked.
        suspend fun statusAt(s: Station, time: String) = ObserveCurrentOpeningStatusUseCaseImpl(
            Clock.fixed(ZonedDateTime.parse(time).withZoneSameLocal(stockholm).toInstant(), stockholm)
        ).doInvoke(s).first()

        // Wednesday, weekday hours 06:00-22:00
        val open = statusAt(station, "2025-01-15T12:00:00+01:00[Europe/Stockholm]")
        assertEquals(Triple(true, LocalTime.of(22, 0), R.string.stations_details_status_opened_closing), Triple(open.isOpen, open.nextEvent, open.nextEventMessage))
        val late = statusAt(station, "2025-01-15T23:00:00+01:00[Europe/Stockholm]")
        // At 23:00, after the 22:00 close, the station is closed and the next event is 06:00,
        // announced as Thursday.
        assertEquals(Triple(false, LocalTime.of(6, 0), R.string.stations_details_status_closed_opens_thursday), Triple(late.isOpen, late.nextEvent, late.nextEventMessage))
        // Friday night: Saturday's hours come next
        val friday = statusAt(station, "2025-01-17T23:30:00+01:00[Europe/Stockholm]")
        // Opening at 07:00 on Saturday shows that the next day's own hours are used, not the
        // weekday 06:00.
        assertEquals(Pair(LocalTime.of(7, 0), R.string.stations_details_status_closed_opens_saturday), Pair(friday.nextEvent, friday.nextEventMessage))
        // 00:00-24:00 is open around the clock
        val allDay = statusAt(koin.get<StationFlow>()(1002L)!!, "2025-01-15T03:00:00+01:00[Europe/Stockholm]")
        // Station 1002 is open at 03:00, and the message is the all-day one rather than a closing
        // time.
        assertEquals(Pair(true, R.string.stations_details_status_opened_all_day), Pair(allDay.isOpen, allDay.nextEventMessage))
    }

    @Test
    fun permissionResultBecomesLocationPermission() {
        // Records the last permission the handler passes to the provider's setCallback.
        var given: LocationPermission? = null
        val denied = ArrayList<String>()
        // Only setCallback records anything. statusFlow always yields PRECISE, and locationFlow
        // throws, so these paths must not need a location.
        val provider = object : LocationProvider {
            override fun setCallback(locationPermission: LocationPermission) { given = locationPermission }
            override suspend fun getCurrentLocation(): LatLng? = null
            override fun refreshPermissionState(context: android.content.Context) = Unit
            override fun stopTracking(context: android.content.Context) = Unit
            override val isGpsEnabled = false
            override fun statusFlow() = kotlinx.coroutines.flow.MutableStateFlow(LocationPermission.PRECISE)
            override fun locationFlow() = throw UnsupportedOperationException()
            override fun setTracking(locationEnabled: Boolean) = Unit
        }
        val requested = mutableStateOf(false)
        var grants = 0
        // The handler receives the provider, the requested flag, a denial callback that records
        // the permission string, and a grant callback that counts calls.
        val handler = PermissionResultHandler(provider, requested, mutableStateOf({ p: String -> denied += p }), mutableStateOf({ grants++ }))

        handler(mapOf(android.Manifest.permission.ACCESS_FINE_LOCATION to false, android.Manifest.permission.ACCESS_COARSE_LOCATION to true))
        // Coarse granted with fine refused maps to APPROXIMATE, sets requested, reports no denial
        // and counts one grant.
        assertEquals(listOf(LocationPermission.APPROXIMATE, true, 0, 1), listOf(given, requested.value, denied.size, grants))
        handler(emptyMap())
        // An empty result maps to DENIED and calls the denial callback once; the grant count stays
        // at 1.
        assertEquals(listOf(LocationPermission.DENIED, 1, 1), listOf(given, denied.size, grants))

        // mapModule registers the permission effect the Stations screen collects, on the one provider.
        koin.loadModules(listOf(module { single<LocationProvider> { provider } }), allowOverride = true)
        // The effect's first value is PRECISE, which only the provider's statusFlow yields; the
        // callback last received DENIED.
        assertEquals(LocationPermission.PRECISE, runBlocking { koin.get<StateEffectBase>().doInvoke(Unit).first() })
    }

    @Test
    fun fuelWithAppStationPicker() = runBlocking {
        // The in-place use case takes filter codes directly and keeps the same stations, 1001 and
        // 1003, as the FUEL_WITH_APP filter above.
        assertEquals(setOf(1001L, 1003L), ids(koin.get<FilterStationsInPlaceUseCase>()(listOf("FUEL_WITH_APP"))).toSet())
    }

    companion object {
        /**
         * Started before any test, so setUp can read its baseUrl; it is stopped after the last
         * test.
         */
        lateinit var server: AppServer

        @BeforeClass @JvmStatic
        fun startServer() { server = AppServer.start() }

        @AfterClass @JvmStatic
        fun stopServer() { server.stop() }
    }
}
