/*
 * Lets a condition-details callback be invoked by name, passing the details straight through.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.cache.condition.VehicleConditionDetails

internal fun ((VehicleConditionDetails) -> Unit).notifyConditionDetails(
    vehicleConditionDetails: VehicleConditionDetails
) {
    invoke(vehicleConditionDetails)
}
