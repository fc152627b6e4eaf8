/*
 * Captures the generic type Map<Long, VehicleMarkerType> so Gson can deserialize into it.
 */
package com.lordedex.api.impl.networking.repository

import com.google.gson.reflect.TypeToken
import com.lordedex.api.impl.responses.VehicleMarkerType

class VehicleMarkerTypeIdsTypeToken : TypeToken<Map<Long, VehicleMarkerType>>()
