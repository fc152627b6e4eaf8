/*
 * Gson deserializer that builds FacilityDisplayHours from an object with a required string title
 * and an optional hours array.
 */
package com.lordedex.api.impl.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lordedex.api.impl.responses.FacilityLocationDisplay.FacilityDisplayHours
import java.lang.reflect.Type

object FacilityDisplayHoursAdapter : JsonDeserializer<FacilityDisplayHours> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FacilityDisplayHours {
        val jsonObj = json.asJsonObject
        val title = jsonObj.get("title").asString
        val hours = jsonObj.get("hours")
        // A missing or non-array hours gives an empty list. Otherwise each element becomes one map
        // through serializeToStringMap, in array order.
        val hourMaps = if (hours != null && hours.isJsonArray) {
            hours.asJsonArray.map { it.serializeToStringMap() }
        } else {
            listOf()
        }

        return FacilityDisplayHours(title, hourMaps)
    }
}
