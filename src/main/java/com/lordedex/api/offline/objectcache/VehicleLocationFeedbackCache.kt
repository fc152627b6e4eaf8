/*
 * Specializes Cacheable for VehicleLocationFeedback, passing its class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context

open class VehicleLocationFeedbackCache(context: Context) : Cacheable<VehicleLocationFeedback>(context = context,
    type = VehicleLocationFeedback::class.java) {
}
