/*
 * Fetches a scheduled rental price estimate for each vehicle type at one station and time window,
 * running the requests concurrently in the given scope. Each type gets its own async
 * ScheduledEstimateLambda call, and the results are paired back with their types.
 */
package lordedex

import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.VehicleType
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber

class PricingEstimatesLambda(
    private val wrapper: LordedexWrapper,
    private val vehicleTypes: List<VehicleType>,
    private val station: Station,
    private val startTime: LocalDateTime,
    private val zoneId: ZoneId,
    private val endTime: LocalDateTime,
) : suspend (CoroutineScope) -> Map<VehicleType, Price?> {
    override suspend fun invoke(scope: CoroutineScope): Map<VehicleType, Price?> {
        val carsharing = wrapper.carSharing()
        // All jobs are launched before any is awaited, and they share the one carsharing client
        // fetched above.
        val pricingAsync = vehicleTypes.map { type ->
            scope.async {
                ScheduledEstimateLambda(carsharing, station, type, wrapper, startTime, zoneId, endTime)()
            }
        }
        Timber.d("Will await for pricing estimates for %d items.", pricingAsync.count())
        // With no types, the await is skipped and the result is an empty map.
        val pricingEstimates = if (pricingAsync.isEmpty()) emptyList() else pricingAsync.awaitAll()
        Timber.d("Did await for pricing estimates for %d items.", pricingAsync.size)
        // awaitAll keeps input order, so each type is zipped with its own estimate; if any request
        // fails, awaitAll throws and no map is returned.
        return vehicleTypes.zip(pricingEstimates).toMap()
    }
}
