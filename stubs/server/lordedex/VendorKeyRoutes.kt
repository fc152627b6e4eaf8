// Stand-in for the car-sharing server's vendor key endpoints (part of the same server as
// LordedexServer): CalleBex device authentication and its cancellation, Mensa device registration
// and BLE synthesis, Fifteen bike credentials and trip synthesis. It keeps what the providers send
// in memory per server, and answers from that state for the customer the Authorization JWT names.
package stubs.server.lordedex

import com.google.gson.JsonObject
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

internal class VendorKeyState {
    val accessDevices = LinkedHashMap<String, JsonObject>() // access device id -> device
    val mensaDevices = LinkedHashMap<Long, JsonObject>() // customer id -> registration
    val mensaSyntheses = ArrayList<JsonObject>()
    val fifteenKeys = HashMap<Long, String>() // customer id -> BLE API key
    val bikeSyntheses = ArrayList<JsonObject>()
}

private val states: MutableMap<LordedexServer, VendorKeyState> = Collections.synchronizedMap(WeakHashMap())

internal val LordedexServer.vendorKeys: VendorKeyState get() = states.getOrPut(this) { VendorKeyState() }

/** The trip syntheses the bike provider posted, oldest first. */
fun LordedexServer.bikeSyntheses(): List<JsonObject> = synchronized(lock) { vendorKeys.bikeSyntheses.map { it.deepCopy() } }

/** The CalleBex access devices the server has granted and not cancelled. */
fun LordedexServer.calleBexAccessDevices(): List<String> = synchronized(lock) { vendorKeys.accessDevices.keys.toList() }

private fun LordedexServer.customerIdOf(c: Call): Long {
    val token = c.authorization?.substringAfter(' ') ?: throw Fail(401, "Authentication credentials were not provided.")
    return tokens[token] ?: throw Fail(401, "Invalid token.")
}

/** The vendor key routes, or null when [c] is none of them. */
internal fun LordedexServer.vendorKeyRoute(c: Call): Reply? = when {
    c.at("POST", "api/v2/callebex_bluetooth/authenticate_device_token") -> {
        val customer = customerIdOf(c)
        val deviceToken = c.json()["device_token"]?.asString ?: throw Fail(400, "device_token missing")
        val id = nextId().toString()
        val device = obj("id" to id, "disconnected" to false, "extId" to deviceToken, "customer" to customer)
        vendorKeys.accessDevices[id] = device
        Reply(200, obj("accessDevice" to device, "deviceToken" to "key-" + UUID.randomUUID()))
    }
    c.at("POST", "api/v2/callebex_bluetooth/cancel_access_device") -> {
        val customer = customerIdOf(c)
        val id = c.json()["access_device_id"]?.asString
        val device = vendorKeys.accessDevices[id] ?: throw Fail(404, "Unknown access device.")
        if (device["customer"].asLong != customer) throw Fail(403, "Not your access device.")
        vendorKeys.accessDevices.remove(id)
        Reply(204, null)
    }
    c.at("POST", "api/v3/mensa_bluetooth/register_device_id") -> {
        val customer = customerIdOf(c)
        val body = c.json()
        if (body["mobile_device_id"] == null) throw Fail(400, "mobile_device_id missing")
        vendorKeys.mensaDevices[customer] = body
        Reply(200, obj())
    }
    c.at("POST", "api/v3/mensa_bluetooth/ble_synthesis") -> {
        customerIdOf(c)
        vendorKeys.mensaSyntheses += c.json()
        Reply(200, obj())
    }
    c.at("POST", "api/v3/fifteen/ble/credentials") -> {
        val customer = customerIdOf(c)
        val key = vendorKeys.fifteenKeys.getOrPut(customer) { "fifteen-" + UUID.randomUUID() }
        Reply(200, obj("fifteenBleUrl" to "$url/fifteen", "fifteenBleApiKey" to key))
    }
    c.at("POST", "api/v3/fifteen/ble/synthesis") -> {
        val customer = customerIdOf(c)
        vendorKeys.bikeSyntheses += c.json().apply { addProperty("customer", customer) }
        Reply(200, obj())
    }
    else -> null
}
