// Request handlers of the car-sharing server stand-in (LordedexServer.kt) for identity verification,
// availability and pricing, bookings, trips, facilities and the live-update database reads: each reads
// or changes the in-memory state. Routes.kt hands over what it does not serve itself.
package stubs.server.lordedex

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

private fun instant(s: String): Instant = OffsetDateTime.parse(s).toInstant()

/** A multipart part as Retrofit's Gson converter writes it (strings quoted). */
private fun part(form: Map<String, String>, name: String): String? = form[name]?.trim()?.removeSurrounding("\"")

private fun LordedexServer.customerOfUuid(uuid: String?): JsonObject =
    customers.values.firstOrNull { it["uuid"].asString == uuid } ?: throw Fail(404, "Unknown user.")

private fun LordedexServer.stationById(id: String): JsonObject = stations.firstOrNull { it["id"].asString == id } ?: throw Fail(404, "No such station.")

/** Vehicles of [typeId] the station's service offers that no booking holds between [from] and [to]. */
private fun LordedexServer.freeVehicles(station: JsonObject, typeId: String, from: Instant, to: Instant): Int {
    val service = station["services"].asJsonArray[0].asLong
    val total = vehicles.values.count { v -> v["vehicle_type_id"].asString == typeId && v["services"].asJsonArray.any { it.asJsonObject["id"].asLong == service } }
    val held = scheduledRentals.values.count {
        it["status"].asString != "cancelled" && it["vehicle_type_id"].asString == typeId &&
            instant(it["start_date_time"].asString) < to && instant(it["end_date_time"].asString) > from
    }
    return total - held
}

private fun LordedexServer.estimate(typeId: String, from: Instant, to: Instant, addOnIds: List<Long> = emptyList()): Double {
    val hours = Math.ceil(Duration.between(from, to).toMinutes() / 60.0)
    val rate = vehicleTypes.first { it["id"].asString == typeId }["hourly_rate"].asDouble
    return hours * rate + addOns.filter { it["id"].asLong in addOnIds }.sumOf { it["price"].asJsonObject["amount"].asDouble }
}

internal fun LordedexServer.scheduledRentalJson(r: JsonObject): JsonObject = r.deepCopy().apply {
    val station = stationById(r["start_station_id"].asString)
    add("start_station", stationJson(station))
    add("start_location", stationJson(station)["location"])
    add("vehicle_type", vehicleTypes.firstOrNull { it["id"].asString == r["vehicle_type_id"].asString })
    add("vehicle", r["vehicle_id"]?.takeIf { !it.isJsonNull }?.let { vehicles[it.asLong] } ?: JsonNull.INSTANCE)
}

/** The customer's rental that has not ended, as the client reads it. */
internal fun LordedexServer.currentRental(customerId: Long): JsonElement =
    rentals.values.lastOrNull { it["customer"].asLong == customerId && it["in_progress"].asBoolean }?.let { rentalJson(it) } ?: JsonNull.INSTANCE

internal fun LordedexServer.routeJobs(c: Call): Reply? {
    fun ok(body: JsonElement?) = Reply(200, body)
    val last = c.path.lastOrNull().orEmpty()
    return when {
        // ---- live-update database (GET <path>.json) ----
        c.method == "GET" && (c.path.isEmpty() || last.endsWith(".json")) -> {
            // <root>/<collection>/<id>[/<field>...].json
            val at = c.path.drop(1).mapIndexed { i, seg -> if (i == c.path.size - 2) seg.removeSuffix(".json") else seg }
            val id = at.getOrNull(1)?.toLongOrNull()
            val node: JsonElement? = when (at.getOrNull(0)) {
                "rentals" -> currentRental(id ?: 0)
                "customers" -> customers[id]
                "vehicles" -> vehicles[id]
                else -> null
            }
            ok(at.drop(2).fold(node) { n, field -> n?.takeIf { it.isJsonObject }?.asJsonObject?.get(field) } ?: JsonNull.INSTANCE)
        }
        // ---- identity verification (L5) ----
        c.at("GET", "api/v3/manual_identity_verification_document_specifications") -> ok(page(documentSpecs, c.query))
        c.at("POST", "api/v3/manual_identity_verification_profiles/{id}/documents") -> {
            val customer = customerOf(c)
            val spec = part(c.form(), "document_specification_id") ?: throw Fail(400, "document_specification_id missing")
            if (documentSpecs.none { it["id"].asString == spec }) throw Fail(400, "Unknown document specification.")
            uploadedDocuments.getOrPut(customer["id"].asLong) { LinkedHashSet() } += spec
            Reply(201, null)
        }
        c.at("PATCH", "api/v3/manual_identity_verification_profiles/{id}") -> {
            val customer = customerOf(c)
            val uploaded = uploadedDocuments[customer["id"].asLong].orEmpty()
            val missing = documentSpecs.filter { it["required"].asBoolean && it["id"].asString !in uploaded }
            if (missing.isNotEmpty()) throw Fail(400, "Missing documents: " + missing.joinToString { it["display_name"].asString })
            if (c.json()["completed_submission"]?.asBoolean == true) customer.addProperty("identity_verification_status", "processing")
            ok(obj("details" to "Submission received."))
        }
        // ---- privacy (L6) ----
        c.at("GET", "user-agreements/api/v3/actions_required") -> {
            val customer = customerOfUuid(c.query["user_id"])["id"].asLong
            ok(obj(
                "policy_documents" to policyDocuments.filter { it["id"].asLong !in agreements[customer].orEmpty() },
                "consent_options" to consentOptions.filter { it["id"].asLong !in decisions[customer].orEmpty() },
            ))
        }
        c.at("POST", "user-agreements/api/v3/policy_document_agreements") -> {
            val customer = customerOfUuid(c.query["user_id"])["id"].asLong
            JsonParser.parseString(String(c.body)).asJsonArray.forEach {
                agreements.getOrPut(customer) { LinkedHashSet() } += it.asJsonObject["policy_document"].asLong
            }
            Reply(201, null)
        }
        c.at("POST", "user-agreements/api/v3/consent_decisions") -> {
            val mine = decisions.getOrPut(customerOfUuid(c.query["user_id"])["id"].asLong) { LinkedHashMap() }
            JsonParser.parseString(String(c.body)).asJsonArray.forEach {
                val d = it.asJsonObject
                mine[d["consent_option"].asLong] = d["user_decision"]?.takeIf { v -> !v.isJsonNull }?.asBoolean
            }
            Reply(201, null)
        }
        // ---- availability, add-ons, time blocks, price estimate (L8) ----
        c.at("GET", "api/v3/scheduled_rentals/station_available_vehicle_types") -> {
            val from = instant(c.query.getValue("start_date_time"))
            val to = instant(c.query.getValue("end_date_time"))
            val found = stations.filter { s ->
                (c.query["station_id"] == null || s["id"].asString == c.query["station_id"]) &&
                    (c.query["market_id"] == null || s["market"].asString == c.query["market_id"])
            }.map { s ->
                stationJson(s).apply {
                    add("available_vehicle_types", JsonArray().apply {
                        vehicleTypes.filter { freeVehicles(s, it["id"].asString, from, to) > 0 }
                            .forEach { add(it.deepCopy().apply { add("service_id", s["services"].asJsonArray[0]); addProperty("is_available", true) }) }
                    })
                }
            }
            ok(page(found, c.query))
        }
        c.at("GET", "api/v3/scheduled_rentals/available_addons") ->
            ok(page(addOns.filter { it["service_id"].asString == c.query["service_id"] }, c.query))
        c.at("GET", "api/v3/scheduled_rentals/time_blocks") -> {
            val service = services.first { it["id"].asLong == stationById(c.query.getValue("station_id"))["services"].asJsonArray[0].asLong }
            val block = service["block_size_in_minutes"].asLong
            val start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(Duration.ofMinutes(block))
            ok(obj(
                "start_block_time" to start.toString(), "maximum_start_datetime" to start.plus(Duration.ofDays(service["max_days_ahead"].asLong)).toString(),
                "block_size_in_minutes" to block, "max_number_blocks_allowed" to service["max_blocks"], "min_rental_duration" to service["min_rental_minutes"],
            ))
        }
        c.at("GET", "api/v3/scheduled_rentals/pricing_info") -> {
            val from = instant(c.query.getValue("start_date_time"))
            val to = instant(c.query.getValue("end_date_time"))
            val amount = estimate(c.query.getValue("vehicle_type_id"), from, to)
            ok(obj("amount" to amount, "amount_display" to "%.2f kr".format(amount), "currency" to "SEK", "type" to "ESTIMATE", "service_id" to c.query["service_id"]))
        }
        // ---- bookings (L9) ----
        c.at("POST", "api/v3/scheduled_rental_requests") -> {
            val customer = customerOf(c)
            val body = c.json()
            val id = nextId()
            val station = stationById(body["start_station_id"].asString)
            val from = instant(body["start_date_time"].asString)
            val to = instant(body["end_date_time"].asString)
            if (!to.isAfter(from)) throw Fail(400, "The rental must end after it starts.")
            if (freeVehicles(station, body["vehicle_type_id"].asString, from, to) <= 0) throw Fail(400, "No vehicle of this type is available.")
            val booking = obj("vehicle_type_id" to body["vehicle_type_id"], "vehicle_id" to null, "start_station_id" to station["id"],
                "start_date_time" to from.toString(), "end_date_time" to to.toString())
            booking.addProperty("id", id.toString())
            booking.add("customer", customer["id"])
            booking.add("service_id", body["service_id"])
            booking.addProperty("status", "reserved")
            booking.add("cancelled_date_time", JsonNull.INSTANCE)
            val amount = estimate(booking["vehicle_type_id"].asString, instant(booking["start_date_time"].asString), instant(booking["end_date_time"].asString),
                body["addon_data"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject["addon_id"].asLong }.orEmpty())
            booking.add("price", obj("amount" to amount, "currency" to "SEK", "type" to "ESTIMATE"))
            scheduledRentals[id] = booking
            ok(scheduledRentalJson(booking))
        }
        c.at("GET", "api/v2/rentals/{id}") -> ok(rentals[c.seg(3).toLong()]?.let { rentalJson(it) } ?: throw Fail(404, "Not found."))
        // ---- facilities (L13) ----
        c.at("POST", "api/v3/facilities/access_event") -> {
            val customer = customerOf(c)
            val form = c.form()
            val vin = part(form, "vin")
            val rental = rentals[part(form, "rental_id")?.toLongOrNull()]
            if (rental == null || rental["customer"].asLong != customer["id"].asLong || !rental["in_progress"].asBoolean ||
                vehicles[rental["vehicle_id"].asLong]?.get("vin_number")?.asString != vin) throw Fail(403, "No active rental of this vehicle.")
            val pin = (100000 + nextId() * 7919 % 900000).toString()
            facilityAccess[vin!!] = pin
            ok(obj("access_pin" to pin, "qr_code" to "FACILITY:$vin:$pin"))
        }
        c.at("DELETE", "api/v3/facilities/access_codes") -> {
            customerOf(c)
            // The client sends the JSON object as a JSON string.
            val body = JsonParser.parseString(String(c.body)).let { if (it.isJsonPrimitive) JsonParser.parseString(it.asString) else it }.asJsonObject
            facilityAccess.remove(body["vin_number"].asString) ?: throw Fail(404, "No access code for this vehicle.")
            Reply(204, null)
        }
        else -> null
    }
}
