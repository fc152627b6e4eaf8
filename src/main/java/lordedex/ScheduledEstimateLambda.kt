/*
 * Builds a scheduled rental estimate request for one station and vehicle type, then sends it
 * through the given Carsharing client.
 */
package lordedex

import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.VehicleType
import com.lordedex.api.interfaces.Carsharing
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import timber.log.Timber

class ScheduledEstimateLambda(
    private val carsharing: Carsharing,
    private val station: Station,
    private val vehicleType: VehicleType,
    private val wrapper: LordedexWrapper,
    private val startTime: LocalDateTime,
    private val zoneId: ZoneId,
    private val endTime: LocalDateTime,
) {
    /**
     * The local start and end times are resolved in zoneId and written as UTC strings; for
     * example, a local 10:00 at offset +01:00 becomes …T09:00Z. A type without a serviceId throws
     * IllegalStateException before any request is sent.
     */
    suspend operator fun invoke() =
        carsharing
            .getScheduledRentalEstimate(
                ScheduledRentalRequest(
                    station.id,
                    vehicleType.vehicleTypeId,
                    vehicleType.serviceId
                        ?: throw IllegalStateException("Null service id in $vehicleType!"),
                    startTime.atZone(zoneId).toInstant().atOffset(ZoneOffset.UTC).toString(),
                    endTime.atZone(zoneId).toInstant().atOffset(ZoneOffset.UTC).toString(),
                ).apply {
                    // Logs the built request; apply returns the request unchanged, so the request
                    // is still what gets sent.
                    Timber.d("getScheduledRentalEstimate() for %s", this)
                }
            )
}
