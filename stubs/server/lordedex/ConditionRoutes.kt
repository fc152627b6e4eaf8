// Vehicle-condition handlers of the car-sharing server stand-in (LordedexServer.kt; Routes.kt
// dispatches to them): the damage reports the app sends.
package stubs.server.lordedex

import com.google.gson.JsonObject

/** Keeps each reported condition as a damage report of its vehicle; answers the report. */
internal fun LordedexServer.reportIncidents(c: Call): JsonObject {
    val customer = customerOf(c)
    val body = c.json()
    body["vehicle_conditions"].asJsonArray.forEach {
        val d = it.asJsonObject
        damageReports += obj(
            "id" to nextId(), "vehicle" to d["vehicle_id"], "damage_type" to d["type_id"], "damage_location" to d["location_id"],
            "customer" to customer["id"], "rental" to body["rental_id"], "occurred_during_rental" to body["occurred_during_rental"],
        )
    }
    return body
}
