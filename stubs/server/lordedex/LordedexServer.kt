// Stand-in for the car-sharing servers the com.lordedex.api library talks to: the main API
// (GlobalConfig ENDPOINT_URL, R.string.endpoint_url), the API gateway (MICROSERVICE_BASE_URL) and
// the hardware URL. All three are this one in-process server on a loopback port (JDK HttpServer +
// Gson). It keeps settings, markets, stations, services, vehicles, customers, bookings, rentals,
// damage reports, facilities, consents, cards and the analytics it receives in memory, and answers
// from that state. It also serves the Realtime Database stand-in's reads (GET <path>.json) from the
// same state, so live updates show what the REST calls changed. Handlers: Routes.kt.
package stubs.server.lordedex

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

class LordedexServer private constructor() {
    private lateinit var http: HttpServer
    private var databaseHttp: HttpServer? = null
    private lateinit var pool: java.util.concurrent.ExecutorService

    /** "http://127.0.0.1:<port>", without a trailing slash (the gateway URL is joined to "/api/..."). */
    lateinit var url: String
        private set

    internal val gson: Gson = GsonBuilder().serializeNulls().create()
    internal val lock = Any()
    private val ids = AtomicLong(100)
    internal fun nextId() = ids.incrementAndGet()

    internal val customers = LinkedHashMap<Long, JsonObject>()
    internal val passwords = HashMap<String, Long>() // "email:password" -> customer id
    internal val tokens = HashMap<String, Long>() // JWT -> customer id
    internal val oauthAccounts = HashMap<String, Long>() // "provider:subject" -> customer id

    /**
     * Who an oauth_authenticate access token belongs to and their phone (null: not a valid token). Tests point it at the
     * issuer, e.g. the app server's mobility/login tokens: `{ _, token -> appServer.mobilityTokenOwner(token) }`.
     */
    @Volatile
    var oauthSubject: (provider: String, accessToken: String) -> Pair<String, String?>? = { _, _ -> null }
    internal val markets = ArrayList<JsonObject>()
    internal val services = ArrayList<JsonObject>()
    internal val stations = ArrayList<JsonObject>()
    internal val vehicles = LinkedHashMap<Long, JsonObject>()
    internal val vehicleTypes = ArrayList<JsonObject>()
    internal val rentals = LinkedHashMap<Long, JsonObject>()
    internal val scheduledRentals = LinkedHashMap<Long, JsonObject>()
    internal val damageReports = ArrayList<JsonObject>()
    internal val incidents = ArrayList<JsonObject>()
    internal val facilities = ArrayList<JsonObject>()
    internal val feedback = ArrayList<JsonObject>()
    internal val cards = LinkedHashMap<Long, MutableList<JsonObject>>()
    internal val promoCodes = HashMap<String, Double>()
    internal val credit = HashMap<Long, Double>()
    internal val businesses = LinkedHashMap<String, JsonObject>() // by invite code
    internal val policyDocuments = ArrayList<JsonObject>()
    internal val consentOptions = ArrayList<JsonObject>()
    internal val decisions = LinkedHashMap<Long, MutableMap<Long, Boolean?>>() // customer -> option -> decision
    internal val agreements = LinkedHashMap<Long, MutableSet<Long>>() // customer -> agreed documents
    internal val doorCommands = ArrayList<String>()
    internal val documentSpecs = ArrayList<JsonObject>()
    internal val uploadedDocuments = HashMap<Long, MutableSet<String>>() // customer -> document specification ids
    internal val addOns = ArrayList<JsonObject>()
    internal val facilityAccess = HashMap<String, String>() // vin -> access pin
    internal val damageLocations = ArrayList<JsonObject>()
    internal val vehicleConditions = ArrayList<JsonObject>()
    internal val damageTypes = ArrayList<JsonObject>()
    internal val analytics = ArrayList<JsonObject>()
    internal val verificationCodes = HashMap<Long, String>()
    internal val log = ArrayList<String>()
    internal var settings: JsonObject = defaultSettings()
    internal var latestRelease: JsonObject? = null

    /** Stops listening; the state stays, and [listen] serves it again. */
    fun stop() {
        databaseHttp?.stop(0)
        http.stop(0)
        pool.shutdownNow()
    }

    /** Markets with their station, cars (with their open conditions) and add-ons from a data file (stubs/server/lordedex/cars.json). */
    fun seed(file: File) {
        JsonParser.parseString(file.readText()).asJsonObject["markets"].asJsonArray.map { it.asJsonObject }.forEach { m ->
            val market = addMarket(m["name"].asString, m["lat"].asDouble, m["lng"].asDouble)
            m["vehicles"].asJsonArray.map { it.asJsonObject }.forEach { v ->
                val vehicle = addVehicle(market, v["plate"].asString, v["vendor"].asString, v["hourly_rate"].asDouble)
                v["conditions"]?.asJsonArray?.map { it.asJsonObject }?.forEach { addVehicleCondition(vehicle, it["location"].asString, it["type"].asString, it["description"].asString) }
            }
            m["add_ons"]?.asJsonArray?.map { it.asJsonObject }?.forEach { addAddOn(market, it["name"].asString, it["price"].asDouble, it["preselected"].asBoolean) }
        }
    }

    // ---- hooks for tests ----

    /** "METHOD path" of every request served, oldest first. */
    fun requests(): List<String> = synchronized(lock) { log.toList() }

    /** A customer who can log in with [email]/[password]; returns the customer id. */
    fun addCustomer(email: String, password: String, phone: String = "+46700000000", verified: Boolean = true): Long =
        synchronized(lock) {
            val id = nextId()
            customers[id] = customerJson(id, email, phone, verified)
            passwords["$email:$password"] = id
            id
        }

    /** The customer the first oauth sign-in of [subject] with [provider] opened, or null. */
    fun oauthCustomer(provider: String, subject: String): Long? = synchronized(lock) { oauthAccounts["$provider:$subject"] }

    /** A set-up customer (phone verified, [licence] stored) of the person [subject] signs in to with [provider]; returns its id. */
    fun addOauthCustomer(provider: String, subject: String, licence: String): Long = synchronized(lock) {
        nextId().also {
            customers[it] = customerJson(it, "$subject@$provider.example", "+46700000000", true).apply { add("license", obj("license_number" to licence)) }
            oauthAccounts["$provider:$subject"] = it
        }
    }

    /** Ends every session of the customer on the server side (their tokens are refused from now on). */
    fun dropSessions(customerId: Long) = synchronized(lock) { tokens.values.removeIf { it == customerId } }

    fun customer(id: Long): JsonObject = synchronized(lock) { customers.getValue(id).deepCopy() }

    /** A market around (lat, lng) with one on-demand service and one station; returns the market id. */
    fun addMarket(name: String, lat: Double, lng: Double): Long = synchronized(lock) {
        val marketId = nextId()
        val serviceId = nextId()
        services += obj(
            "id" to serviceId, "center_lat" to lat, "center_lng" to lng, "name" to "$name cars",
            "is_exclusive" to false, "is_business" to false, "scheduled_rental_requests_enabled" to false,
            "scheduled_rental_requests_master_enabled" to true, "auto_pick_rank" to 1, "time_zone" to "Europe/Stockholm",
            "currency_code" to "SEK", "scheduled_rental_requests_type" to "ONDEMAND_PICKUP",
        )
        markets += obj(
            "id" to marketId, "name" to name, "lat" to lat, "lng" to lng, "display_radius" to 5000,
            "services" to listOf(serviceId), "has_ondemand_carsharing_service" to true,
            "has_scheduled_carsharing_service" to true,
            "geometry" to obj("type" to "Polygon", "coordinates" to listOf(square(lat, lng, 0.1))),
        )
        stations += obj(
            "id" to nextId().toString(), "name" to "$name central", "lat" to lat, "lng" to lng, "market" to marketId,
            "services" to listOf(serviceId), "access_code" to "4711",
            "geometry" to obj("type" to "Polygon", "coordinates" to listOf(square(lat, lng, 0.01))),
        )
        marketId
    }

    fun serviceOf(marketId: Long): Long = synchronized(lock) {
        markets.first { it["id"].asLong == marketId }["services"].asJsonArray[0].asLong
    }

    fun stationOf(marketId: Long): String = synchronized(lock) {
        stations.first { it["market"].asLong == marketId }["id"].asString
    }

    /** A vehicle of a new type at the market's station, available for rent; returns the vehicle id. */
    fun addVehicle(marketId: Long, plate: String, vendor: String = "selralin", hourlyRate: Double = 100.0): Long = synchronized(lock) {
        val serviceId = serviceOf(marketId)
        val typeId = nextId().toString()
        vehicleTypes += obj("id" to typeId, "name" to "Compact $plate", "make" to "Volvo", "model" to "V60", "market" to marketId, "category" to "car", "hourly_rate" to hourlyRate)
        val id = nextId()
        val market = markets.first { it["id"].asLong == marketId }
        vehicles[id] = obj(
            "id" to id, "vin_number" to "VIN$plate", "license_plate_number" to plate, "vehicle_type_id" to typeId,
            "available" to true, "carsharing_hardware_vendor" to vendor, "vehicle_status" to "available",
            "lat" to market["lat"].asDouble, "lng" to market["lng"].asDouble,
            "services" to listOf(services.first { it["id"].asLong == serviceId }),
            "fuel_cards" to listOf(obj("id" to nextId(), "provider" to "Q8", "card_number" to "7014$id", "pin" to "1234")),
        )
        moveVehicle(id, market["lat"].asDouble, market["lng"].asDouble)
        id
    }

    fun moveVehicle(id: Long, lat: Double, lng: Double) = synchronized(lock) {
        vehicles.getValue(id).apply { addProperty("lat", lat); addProperty("lng", lng); add("gpsposition", obj("lat" to lat, "lng" to lng)) }
    }

    fun vehicle(id: Long): JsonObject = synchronized(lock) { vehicles.getValue(id).deepCopy() }

    fun rental(id: Long): JsonObject = synchronized(lock) { rentals.getValue(id).deepCopy() }

    fun scheduledRental(id: Long): JsonObject = synchronized(lock) { scheduledRentals.getValue(id).deepCopy() }

    /** The customer's bookings (scheduled rentals), oldest first. */
    fun scheduledRentalsOf(customerId: Long): List<JsonObject> = synchronized(lock) {
        scheduledRentals.values.filter { it["customer"].asLong == customerId }.map { it.deepCopy() }
    }

    /** An add-on offered with every booking at the market, at a fixed [price]; returns its id. */
    fun addAddOn(marketId: Long, name: String, price: Double, preselected: Boolean): Long = synchronized(lock) {
        val id = nextId()
        addOns += obj(
            "id" to id, "name" to name, "display_name" to name, "add_on_type" to obj("id" to 1, "name" to "insurance"),
            "price" to obj("amount" to price, "addon_price" to price, "currency" to "SEK", "type" to "ESTIMATE"), "charge_type" to "addon_charge_type_flat",
            "is_terms_condition_mandatory" to false, "is_deleted" to false, "is_preselected" to preselected, "market" to marketId,
        )
        id
    }

    fun addFacility(name: String, lat: Double, lng: Double): Long = synchronized(lock) {
        val id = nextId()
        facilities += obj("id" to id, "title" to name, "type" to "parking", "lat" to lat, "lng" to lng, "access_requires_qr_code" to true)
        id
    }

    fun addPromoCode(code: String, amount: Double) = synchronized(lock) { promoCodes[code] = amount }

    /** A business entity the customer can join with [inviteCode]; returns its id. */
    fun addBusiness(inviteCode: String, name: String, managers: List<String>, costCenters: List<String>): Long = synchronized(lock) {
        val id = nextId()
        businesses[inviteCode] = obj(
            "id" to id, "name" to name,
            "managers" to managers.map { obj("id" to nextId(), "name" to it, "email" to it.lowercase() + "@example.com") },
            "cost_centers" to costCenters.map { obj("id" to nextId(), "name" to it) },
        )
        id
    }

    fun addPolicyDocument(name: String, required: Boolean): Long = synchronized(lock) {
        val id = nextId()
        policyDocuments += obj("id" to id, "title" to name, "document_url" to "$url/docs/$id", "is_required" to required, "document_version" to 1)
        id
    }

    fun addConsentOption(name: String): Long = synchronized(lock) {
        val id = nextId()
        consentOptions += obj("id" to id, "name" to name, "description" to "$name description", "option_version" to 1, "is_opt_in" to true)
        id
    }

    /** A document identity verification asks for; returns its id. */
    fun addDocumentSpecification(type: String, name: String, required: Boolean, order: Int): String = synchronized(lock) {
        val id = "spec-${nextId()}"
        documentSpecs += obj("id" to id, "type" to type, "display_name" to name, "required" to required, "ordering_number" to order)
        id
    }

    /** A place on a vehicle where damage can be reported / a kind of damage; returns its id. */
    fun addDamageLocation(name: String): Long = synchronized(lock) { nextId().also { damageLocations += obj("id" to it, "damage_location_code" to name, "image_url" to null) } }

    fun addDamageType(name: String): Long = synchronized(lock) { nextId().also { damageTypes += obj("id" to it, "damage_type_code" to name) } }

    /** An open condition report on the vehicle ([location], [type]: e.g. "Rear", "Scratch"); returns its id. */
    fun addVehicleCondition(vehicleId: Long, location: String, type: String, description: String): String = synchronized(lock) {
        val id = "cond-${nextId()}"
        vehicleConditions += obj(
            "id" to id, "vehicle" to vehicles.getValue(vehicleId).deepCopy(), "description" to description, "is_resolved" to false,
            "location" to obj("id" to "loc-$location", "name" to location, "name_display" to location),
            "type" to obj("id" to "type-$type", "name" to type, "name_display" to type),
        )
        id
    }

    fun damageReportsOf(vehicleId: Long): List<JsonObject> = synchronized(lock) { damageReports.filter { it["vehicle"].asLong == vehicleId } }

    fun facilityFeedback(): List<JsonObject> = synchronized(lock) { feedback.toList() }

    fun facilityAccessOf(vin: String): String? = synchronized(lock) { facilityAccess[vin] }

    fun decisionsOf(customerId: Long): Map<Long, Boolean?> = synchronized(lock) { decisions[customerId].orEmpty().toMap() }

    fun analyticsEvents(): List<JsonObject> = synchronized(lock) { analytics.toList() }

    fun doorCommands(): List<String> = synchronized(lock) { doorCommands.toList() }

    /** The newest app release the server offers; [forced] makes the app's version outdated for good. */
    fun release(version: String, forced: Boolean) = synchronized(lock) {
        latestRelease = obj(
            "id" to nextId(), "app_name" to "rider", "client_type" to "Android", "app_version" to version,
            "update_type" to if (forced) "F" else "S",
        )
    }

    fun setting(name: String, value: Any?) = synchronized(lock) { settings.add(name, gson.toJsonTree(value)) }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val uri = exchange.requestURI
            val call = Call(
                exchange.requestMethod,
                uri.rawPath.trim('/').split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") },
                parseQuery(uri.rawQuery),
                exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestHeaders.getFirst("Content-Type") ?: "",
                exchange.requestBody.readBytes(),
            )
            synchronized(lock) {
                log += "${call.method} ${call.path.joinToString("/")}"
                route(call)
            }
        } catch (f: Fail) {
            Reply(f.status, obj("detail" to f.message))
        } catch (e: Exception) {
            Reply(500, obj("detail" to e.toString()))
        }
        val bytes = reply.body?.let { gson.toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json")
        if (bytes == null) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    companion object {
        private var databaseHost: Int? = null

        /** Starts the server on a loopback [port] (0: a free one; the app's R.raw.lordedex names 18080). */
        fun start(port: Int = 0): LordedexServer = LordedexServer().apply { listen(port) }
    }

    /** Listens on a loopback [port], again after [stop] with the same state. */
    fun listen(port: Int) {
        pool = Executors.newFixedThreadPool(4)
        // A fixed port may still be held by another test run on this machine: wait for it a while.
        val deadline = System.currentTimeMillis() + 180_000
        while (true) {
            try {
                http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
                break
            } catch (e: java.net.BindException) {
                if (port == 0 || System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
        http.createContext("/") { handle(it) }
        http.executor = pool
        http.start()
        url = "http://127.0.0.1:${http.address.port}"
        // The client reaches the live-update database (and its sign-in) at the firebase URL's
        // host without the port, so the same handler also answers on port 80 of a loopback
        // address of this server's own (127.0.0.n), where the machine allows it: servers of
        // tests running side by side don't answer each other's clients. The client keeps the
        // first address for the process, so a later server takes the same one.
        for (n in listOfNotNull(databaseHost) + (2..254).shuffled()) {
            databaseHttp = runCatching {
                HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.$n"), 80), 0).apply {
                    createContext("/") { handle(it) }
                    executor = pool
                    start()
                }
            }.getOrNull() ?: continue
            settings.addProperty("firebase_url", "http://127.0.0.$n/carsharing")
            databaseHost = n
            break
        }
        if (databaseHttp == null) settings.addProperty("firebase_url", "$url/carsharing")
        settings.addProperty("firebase_android_key", "local-firebase-key")
        settings.addProperty("firebase_messaging_sender_id", "1000")
        settings.addProperty("firebase_app", "1:1000:android:0000000000000000")
    }
}

internal class Fail(val status: Int, message: String) : Exception(message)

internal class Reply(val status: Int, val body: JsonElement?)

internal class Call(
    val method: String,
    val path: List<String>,
    val query: Map<String, String>,
    val authorization: String?,
    val contentType: String,
    val body: ByteArray,
) {
    /** Matches "GET api/v3/markets" style patterns; "{x}" matches one segment. */
    fun at(method: String, pattern: String): Boolean {
        if (method != this.method) return false
        val parts = pattern.split('/').filter { it.isNotEmpty() }
        return parts.size == path.size && parts.indices.all { parts[it].startsWith("{") || parts[it] == path[it] }
    }

    fun seg(i: Int) = path[i]

    fun json(): JsonObject = JsonParser.parseString(String(body)).asJsonObject

    /** Fields of a multipart/form-data or url-encoded body. */
    fun form(): Map<String, String> {
        val text = String(body)
        if (contentType.startsWith("multipart/")) {
            val boundary = "--" + contentType.substringAfter("boundary=")
            return text.split(boundary).mapNotNull { part ->
                val name = Regex("name=\"([^\"]+)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
                name to part.substringAfter("\r\n\r\n").substringBeforeLast("\r\n")
            }.toMap()
        }
        return text.split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    val gson = Gson()
    pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
}

internal fun square(lat: Double, lng: Double, d: Double) =
    listOf(listOf(lng - d, lat - d), listOf(lng + d, lat - d), listOf(lng + d, lat + d), listOf(lng - d, lat + d), listOf(lng - d, lat - d))

internal fun page(items: List<JsonElement>, query: Map<String, String>): JsonObject {
    val size = query["page_size"]?.toIntOrNull() ?: 100
    val number = query["page"]?.toIntOrNull() ?: 1
    val slice = items.drop((number - 1) * size).take(size)
    val hasNext = number * size < items.size
    return obj(
        "count" to items.size, "object_count" to items.size,
        "next" to if (hasNext) "?page=${number + 1}&page_size=$size" else null, "previous" to null,
        "results" to slice,
    )
}
