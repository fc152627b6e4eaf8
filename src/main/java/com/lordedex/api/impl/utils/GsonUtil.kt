/*
 * Holds the shared Gson instance that FirebaseUtil's conversions use. It registers adapters for
 * JSONObject, FacilityDisplayHours, List and the ClusterSetKt.toClusterMap type.
 */
package com.lordedex.api.impl.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lordedex.api.impl.responses.FacilityLocationDisplay.FacilityDisplayHours
import ordering.ClusterSetKt
import ordering.InsertionOrderedObjectTypeAdapter
import org.json.JSONObject

object GsonUtil {

    val GSON: Gson = GsonBuilder()
            .registerTypeAdapter(ClusterSetKt.toClusterMap, InsertionOrderedObjectTypeAdapter())
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter)
            .registerTypeAdapter(FacilityDisplayHours::class.java, FacilityDisplayHoursAdapter)
            .registerTypeAdapter(List::class.java, RemoveNullSerializer)
            .create()
}
