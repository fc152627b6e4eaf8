/*
 * A condition-details callback that ignores its argument, for callers with nothing to notify.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.cache.condition.VehicleConditionDetails

internal object EmptyConditionDetailsHandler : (VehicleConditionDetails) -> Unit {
    override fun invoke(p1: VehicleConditionDetails) {
    }
}
