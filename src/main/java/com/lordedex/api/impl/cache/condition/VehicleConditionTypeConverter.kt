/*
 * Room type converter that stores VehicleConditionDetailsInternal as a Gson JSON string and parses
 * it back.
 */
package com.lordedex.api.impl.cache.condition

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class VehicleConditionTypeConverter {

    @TypeConverter
    fun fromData(details: VehicleConditionDetailsInternal): String {
        return Gson().toJson(details)
    }

    @TypeConverter
    fun toData(json: String): VehicleConditionDetailsInternal {
        // TypeToken gives Gson the exact target type for parsing.
        val type = object : TypeToken<VehicleConditionDetailsInternal>() {}.type
        return Gson().fromJson(json, type)
    }

}
