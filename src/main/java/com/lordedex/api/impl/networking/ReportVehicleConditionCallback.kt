/*
 * Error callback for a vehicle condition report that always forwards the error to onError and
 * then, unless the error marks an illegal submission, asks the vehicle repository to sync vehicle
 * conditions with a syncDelay of 30000.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error
import com.lordedex.api.utils.error.errorcode.SdkErrorCode

internal class ReportVehicleConditionCallback(
    private val onError: (Error) -> Unit,
    private val carsharing: CarsharingImpl
) : (Error) -> Unit {

    override fun invoke(error: Error) {
        onError(error)
        // The code check matches only when the throwable is itself an Error; any other throwable
        // gives null, so the sync still runs.
        val isError = (error.throwable as? Error)?.errorCode ==
            SdkErrorCode.ILLEGAL_VEHICLE_CONDITION_REPORT_SUBMISSION.code
        // A rejected submission does not trigger a condition sync
        if (isError) {
            return
        }
        carsharing.vehicleRepository.syncVehicleConditions(complete = {}, syncDelay = 30000L)
    }
}
