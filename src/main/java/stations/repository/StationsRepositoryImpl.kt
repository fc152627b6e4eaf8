/*
 * Loads the station list and filter groups from the API once, maps them into domain objects,
 * caches them, and derives flows for search, filtering and recently selected stations. The raw
 * response is guarded by cacheMutex, and the mapped result lives in the cache StateFlow. Every
 * derived flow starts from that StateFlow through filterNotNull, so nothing is emitted until a
 * suspend getter such as getStations, getStationsFlow or fetchFilterGroups has filled it. Search
 * text, selected filter groups and recent ids are held in their own StateFlows, and combine
 * re-runs the matching logic whenever any input changes.
 */
package stations.repository

import app.context.ContextHolder
import app.context.StationMapper
import app.prefs.ObjectSharedPreferences
import app.stations.repository.StationRepository
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.data.network.FilterEntity
import se.q8.mobileapp.features.stations.data.network.GetStationsResponseEntity
import se.q8.mobileapp.features.stations.data.network.StationsAPI
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.StationFilter
import se.q8.mobileapp.features.stations.domain.model.StationFilterGroup
import timber.log.Timber
import java.text.Normalizer
import java.util.Locale
import kotlin.time.measureTimedValue

class StationsRepositoryImpl(
    private val prefs: ObjectSharedPreferences,
    private val api: StationsAPI,
    private val stationMapper: StationMapper,
    private val filterMapper: ContextHolder,
) : StationRepository {

    /**
     * Kept so that findNearestStation can map its result with the loaded filters. It is written
     * only inside cachedOrGetStationsResponse, under cacheMutex.
     */
    private var cachedResponse: GetStationsResponseEntity? = null
    /**
     * Stays null until the first successful load, so every flow built on it through filterNotNull
     * stays silent until then.
     */
    private val cache = MutableStateFlow<StationsAndFilters?>(null)
    private val stationsFlow = cache.filterNotNull().map { it.stations }
    private val selectedFilters = MutableStateFlow<List<StationFilterGroup>?>(null)
    /**
     * Emits the filter groups built from the cache, where every filter starts off, and every group
     * list passed to setFilterGroups. Downstream sees whichever of the two emitted last.
     */
    private val appliedFilterGroups = merge(
        cache.filterNotNull().map { it.filterGroups }.filterNotNull(),
        selectedFilters.filterNotNull(),
    )
    /**
     * Flattens the groups to only the filters that are switched on. distinctUntilChanged stops
     * doFilter from re-running when the same set arrives again from either source.
     */
    private val appliedFilters = appliedFilterGroups.map { groups ->
        groups.flatMap { group ->
            group.filters.filter { it.on }
        }
    }.distinctUntilChanged()
    private val searchQuery = MutableStateFlow("")
    /**
     * An empty query matches every station, because any string contains "".
     */
    private val searchResults = combine(
        stationsFlow,
        searchQuery.map { it.trim() }.distinctUntilChanged(),
        ::doSearch
    )

    /**
     * Read once when the repository is built. If parsing fails, the error is logged and the list
     * stays empty. Each element is cast to Number before toLong, so either an Int or a Long from
     * the parser becomes a Long.
     */
    private val recentIds = MutableStateFlow(
        run {
            var storedIds: List<*> = listOf<Long>()
            val raw = prefs.getString(RECENT_STATION_IDS_PREF_KEY, null)
            if (raw != null) {
                try {
                    storedIds = prefs.objectMapper.readValue(raw, List::class.java)
                } catch (e: Throwable) {
                    Timber.e(e, "Failed to parse raw value as %s", List::class.java.name)
                }
            }
            storedIds.map { (it as Number).toLong() }
        }
    )

    /**
     * Keeps the order of the recent ids and drops any id that is not in the loaded station list.
     */
    private val recentStations = combine(
        stationsFlow,
        recentIds,
    ) { stations, ids ->
        ids.mapNotNull { id -> stations.firstOrNull { it.id == id } }
    }

    private val filteredStations = combine(
        stationsFlow,
        appliedFilters,
        ::doFilter
    )

    override fun getFilterSource(): MutableStateFlow<String> {
        return searchQuery
    }

    override fun setSelectedStation(station: Station) {
        while (true) {
            val current = recentIds.value
            // The newest id goes first, and only the first three distinct ids are kept.
            val new = (listOf(station.id) + current).distinct().take(3)
            // The ids are stored before the swap, so a retry stores again. For example, current
            // [5, 7, 9] and station 7 give [7, 5, 7, 9], which distinct and take(3) turn into [7,
            // 5, 9].
            prefs.putObject(RECENT_STATION_IDS_PREF_KEY, new)
            if (recentIds.compareAndSet(current, new)) break
        }
    }

    override fun selectStationId(id: String) {
        while (true) {
            val current = searchQuery.value
            // Uses the same normalization that doSearch applies to names and addresses, so
            // matching ignores case and accents.
            val new = normalizeText(id.trim())
            if (searchQuery.compareAndSet(current, new)) break
        }
    }

    override suspend fun getFilterGroups(): List<StationFilterGroup> {
        return getAllStationsAndFilters().filterGroups
    }

    override suspend fun getStations(): List<Station> {
        return getAllStationsAndFilters().stations
    }

    override fun setFilterGroups(filterGroups: List<StationFilterGroup>) {
        while (true) {
            val current = selectedFilters.value
            if (selectedFilters.compareAndSet(current, filterGroups)) break
        }
    }

    /**
     * Always calls the API. The result is mapped with the cached filters if a full load has
     * already happened, and with an empty list otherwise.
     */
    override suspend fun findNearestStation(latLng: LatLng): Station? {
        val nearestStation = api.getClosestStation(
            latLng.latitude,
            latLng.longitude,
            null,
        )
        return stationMapper.toStation(
            nearestStation,
            cachedResponse?.filters ?: listOf(),
        )
    }

    /**
     * Once the cache is loaded, a missing id returns null without any network call. Only before
     * the first load is the single station fetched from the API, and it is mapped without filters.
     */
    override suspend fun getStation(id: Long): Station? {
        val cached = cache.value
        val existing = cached?.stations?.firstOrNull { it.id == id }
        if (cached != null) return existing

        return stationMapper.toStation(
            api.getStation(id),
            listOf(),
        )
    }

    override fun observeStations(): Flow<List<Station>> {
        return searchResults
    }

    /**
     * Tries to fill the cache first, but a failure is only logged. The flow is still returned and
     * starts emitting once a later load succeeds.
     */
    override suspend fun getStationsFlow(): Flow<List<Station>> {
        if (cache.value == null) {
            runCatching {
                getAllStationsAndFilters()
            }.onFailure {
                Timber.w("getFilteredStations() failed to build cache!")
            }
        }
        return filteredStations
    }

    override fun getRecentStations(): Flow<List<Station>> {
        return recentStations
    }

    /**
     * Works like getStationsFlow, but returns the filter group stream.
     */
    override suspend fun fetchFilterGroups(): Flow<List<StationFilterGroup>> {
        if (cache.value == null) {
            runCatching {
                getAllStationsAndFilters()
            }.onFailure {
                Timber.w("getFilteredStations() failed to build cache!")
            }
        }
        return appliedFilterGroups
    }

    private val cacheMutex = Mutex()

    /**
     * The lock makes concurrent first callers share one API call. A waiting caller finds
     * cachedResponse already set. If the fetch throws, cachedResponse stays null and the next call
     * tries again.
     */
    private suspend fun cachedOrGetStationsResponse(): GetStationsResponseEntity = cacheMutex.withLock {
        cachedResponse ?: getStationsFromAPI().also {
            cachedResponse = it
        }
    }

    /**
     * The cache check runs outside the mutex, so concurrent callers may each map the shared
     * response. Whichever write to the cache comes last is kept.
     */
    private suspend fun getAllStationsAndFilters(): StationsAndFilters {
        cache.value?.let {
            Timber.d(
                "Will return cached stations/filters - number of stations is %d and filters is %d.",
                it.stations.count(),
                it.filterGroups.count()
            )
            return it
        }

        val allStationsResponse = cachedOrGetStationsResponse()
        // Stations that the mapper returns null for are left out.
        val allStations = allStationsResponse.list
            .mapNotNull {
                stationMapper.toStation(
                    it,
                    allStationsResponse.filters,
                )
            }
        val filterGroups = allStationsResponse.filters
            .mapNotNull(::buildFilterGroup)

        return StationsAndFilters(
            allStations.sortedWith(StationNameComparator()),
            filterGroups
        ).also {
            // The loop writes the value unconditionally; compareAndSet only makes the write atomic
            // against other writers.
            while (true) {
                val current = cache.value
                if (cache.compareAndSet(current, it)) break
            }
        }
    }

    private suspend fun getStationsFromAPI(): GetStationsResponseEntity {
        // The duration of the API call is logged along with the station and filter counts.
        val (response, duration) = measureTimedValue {
            api.getStations()
        }
        Timber.d(
            "Fetched stations[%d]/filters[%d] in %s",
            response.list.count(),
            response.filters.count(),
            duration,
        )
        return response
    }

    /**
     * Returns null for a null entity, an unknown type, or a type with no items. Each return null
     * inside a when or ifEmpty exits this function, and mapNotNull then drops the group.
     */
    private fun buildFilterGroup(filter: FilterEntity?): StationFilterGroup? {
        if (filter == null) return null
        val context = filterMapper.context
        return StationFilterGroup(
            icon = when (filter.type) {
                "RENTAL" -> R.drawable.station_details_rent_service_icon
                "SERVICE" -> R.drawable.station_details_general_service_icon
                "ATTRIBUTE" -> R.drawable.station_details_attributes_icon
                "FOOD" -> R.drawable.station_details_food_service_icon
                "FUEL" -> R.drawable.station_details_fuel_service_icon
                "WASH" -> R.drawable.station_details_wash_service_icon
                "CHARGE" -> R.drawable.station_details_charge_service_icon
                else -> return null
            },
            groupId = filter.type,
            name = context.getString(
                when (filter.type) {
                    "RENTAL" -> R.string.RENTAL
                    "SERVICE" -> R.string.SERVICE
                    "ATTRIBUTE" -> R.string.ATTRIBUTE
                    "FOOD" -> R.string.FOOD
                    "FUEL" -> R.string.FUEL
                    "WASH" -> R.string.WASH
                    "CHARGE" -> R.string.CHARGE
                    else -> return null
                }
            ),
            filters = filter.items.map { filterItem ->
                val resources = context.resources
                // Each filter starts switched off. Its label is looked up at run time as a string
                // resource named after the item value.
                StationFilter(
                    filter = filterItem.value,
                    // Falls back to the raw item name when no string resource matches the value.
                    label = try {
                        // getIdentifier returns 0 when no resource has that name, and getString(0)
                        // then throws, which sends control to the catch.
                        context.getString(
                            resources.getIdentifier(filterItem.value, "string", context.packageName)
                        )
                    } catch (e: Throwable) {
                        filterItem.name
                    },
                    on = false,
                )
            }.ifEmpty { return null }
        )
    }

    /**
     * The query arrives already trimmed. Names and addresses are normalized on every run, so
     * "malmo" matches "Malmö" because NFKD splits ö into o plus a combining mark that is then
     * removed.
     */
    private fun doSearch(stations: List<Station>, query: String): List<Station> {
        return stations.filter {
            listOf(it.name, it.address)
                .map(::normalizeText)
                .any { s -> s.contains(query) }
        }
    }

    /**
     * A station must match every active filter, and it matches one if any item in any of its
     * services has that filter's value as its id. With no active filters, all() is true and every
     * station passes.
     */
    private fun doFilter(stations: List<Station>, filters: List<StationFilter>): List<Station> {
        return stations.filter { station ->
            filters.all { filter ->
                station.services.any { service ->
                    service.items.any { item ->
                        item.id == filter.filter
                    }
                }
            }
        }.also {
            Timber.d("Number of stations matching criteria %s is %d.", filters, it.count())
        }
    }

    private data class StationsAndFilters(
        val stations: List<Station>,
        val filterGroups: List<StationFilterGroup>,
    )

    private class StationNameComparator : Comparator<Station> {
        override fun compare(a: Station, b: Station): Int {
            // String comparison is by character code, so names starting with uppercase letters
            // sort before those starting with lowercase ones.
            return compareValues(a.name, b.name)
        }
    }

    companion object {

        /**
         * Matches the combining marks that NFKD decomposition leaves behind.
         */
        private val diacriticsRegex = Regex("\\p{M}")

        // Lowercases and strips diacritics so that searches ignore accents.
        private fun normalizeText(text: String): String {
            val lowercase = text.lowercase(Locale.getDefault())
            val normalizedText = Normalizer.normalize(lowercase, Normalizer.Form.NFKD)
            // æ and ø have no decomposition, so they survive the regex and are mapped by hand; for
            // example, "Ørsta" becomes "orsta".
            return diacriticsRegex.replace(normalizedText, "")
                .replace("æ", "ae")
                .replace("ø", "o")
        }

        /**
         * The same key is read when the repository is built and written by setSelectedStation.
         */
        private const val RECENT_STATION_IDS_PREF_KEY = "StationsRepository.RecentStationIds"
    }
}
