// Stand-in for the car-sharing server's Selralin key endpoint under the hardware URL:
// POST api/v3/selralin_bluetooth/feedback_from_ble (what the car's key did over BLE, reported by the
// app), which also sets the car's reported doors. In memory, per server; Routes.kt hands this path here.
package stubs.server.lordedex

import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap

private val selralinFeedbacks: MutableMap<LordedexServer, MutableList<JsonObject>> = Collections.synchronizedMap(WeakHashMap())

/** The Selralin key feedback the app sent, oldest first, each with the customer who sent it (a test hook). */
fun LordedexServer.selralinFeedback(): List<JsonObject> = synchronized(lock) { selralinFeedbacks[this].orEmpty().map { it.deepCopy() } }

internal fun LordedexServer.selralinRoute(c: Call): Reply {
    val token = c.authorization?.substringAfter(' ') ?: throw Fail(401, "Authentication credentials were not provided.")
    val customerId = tokens[token] ?: throw Fail(401, "Invalid token.")
    if (!c.at("POST", "api/v3/selralin_bluetooth/feedback_from_ble")) throw Fail(404, "No route for ${c.method} ${c.path.joinToString("/")}")
    val body = c.json()
    val vin = body["vin"]?.asString ?: throw Fail(400, "vin is required.")
    val vehicle = vehicles.values.firstOrNull { it["vin_number"].asString == vin } ?: throw Fail(400, "Unknown vin.")
    if (body["status"]?.isJsonArray != true) throw Fail(400, "status is required.")
    selralinFeedbacks.getOrPut(this) { ArrayList() } += body.apply { addProperty("customer", customerId) }
    // The car reports the doors its key opened or locked to the live-update database.
    val operations = body["status"].asJsonArray.map { it.asString }
    val door = when { "UNLOCK_ALL" in operations -> "UNLOCKED"; "LOCK" in operations -> "LOCKED"; else -> null }
    door?.let { vehicle.add("door", obj("door_status" to it, "request_status" to "SUCCESS", "last_updated" to java.time.Instant.now().toString())) }
    return Reply(201, obj())
}
