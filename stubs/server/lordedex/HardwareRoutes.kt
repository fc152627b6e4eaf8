// Stand-in for the car-sharing server's vendor key endpoints under the hardware URL
// ({baseUrl}/api/v3/...) that the app's Continental KAAS and INVERS TelsaLin providers call:
// POST api/v3/continental/client_session (a KAAS session for the customer's running rentals' keys),
// POST api/v3/continental/client_session/disable, POST api/v3/invers/ble/telematics (car state read
// over BLE). In memory, per server; Routes.kt hands these paths here.
package stubs.server.lordedex

import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap

private class HardwareState {
    val kaasSessions = HashMap<Long, String>() // customer id -> session token
    val telematics = ArrayList<JsonObject>()
}

private val hardwareStates = WeakHashMap<LordedexServer, HardwareState>()

private val LordedexServer.hardware: HardwareState
    get() = hardwareStates.getOrPut(this) { HardwareState() }

/** The BLE event id a new rental of [vehicle] gets: the key id its vendor's device is opened with (none for vendors without a BLE key). */
internal fun bleEventIdOf(vehicle: JsonObject, rentalId: Long): String? = when (vehicle["carsharing_hardware_vendor"]?.asString) {
    "continental" -> "kaas-key-$rentalId"
    "invers" -> "{\"rental\":$rentalId}"
    "fifteen" -> vehicle["id"].asString
    null -> null
    else -> "ble-$rentalId"
}

/** The KAAS session tokens the server has handed out, by customer id (a test hook). */
fun LordedexServer.kaasSessions(): Map<Long, String> = synchronized(lock) { hardware.kaasSessions.toMap() }

/** The BLE telematics the app sent, oldest first (a test hook). */
fun LordedexServer.bleTelematics(): List<JsonObject> = synchronized(lock) { hardware.telematics.map { it.deepCopy() } }

internal fun LordedexServer.hardwareRoute(c: Call): Reply {
    val token = c.authorization?.substringAfter(' ') ?: throw Fail(401, "Authentication credentials were not provided.")
    val customerId = tokens[token] ?: throw Fail(401, "Invalid token.")
    return when {
        c.at("POST", "api/v3/continental/client_session") -> {
            if (c.json()["session_request_token"]?.asString.isNullOrEmpty()) throw Fail(400, "session_request_token is required.")
            val keys = rentals.values.filter {
                it["customer"].asLong == customerId && it["in_progress"].asBoolean &&
                    vehicles[it["vehicle_id"].asLong]?.get("carsharing_hardware_vendor")?.asString == "continental"
            }.mapNotNull { it["ble_event_id"]?.takeUnless { id -> id.isJsonNull }?.asString }
            if (keys.isEmpty()) throw Fail(403, "No running rental with a Continental key.")
            val session = UUID.randomUUID().toString() + "|" + keys.joinToString(",")
            hardware.kaasSessions[customerId] = session
            Reply(201, obj("session_token" to session))
        }
        c.at("POST", "api/v3/continental/client_session/disable") -> {
            hardware.kaasSessions.remove(customerId) ?: throw Fail(404, "No client session.")
            Reply(200, obj())
        }
        c.at("POST", "api/v3/invers/ble/telematics") -> {
            val body = c.json()
            if (body["events"] == null) throw Fail(400, "events are required.")
            hardware.telematics += body.apply { addProperty("customer", customerId) }
            Reply(201, obj())
        }
        else -> throw Fail(404, "No route for ${c.method} ${c.path.joinToString("/")}")
    }
}
