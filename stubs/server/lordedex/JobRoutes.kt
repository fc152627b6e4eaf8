// Request handlers of the car-sharing server stand-in (LordedexServer.kt) for identity verification,
// privacy answers, facilities and the live-update database reads: each reads or changes the in-memory
// state. Routes.kt asks these first.
package stubs.server.lordedex

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** A multipart part as Retrofit's Gson converter writes it (strings quoted). */
private fun part(form: Map<String, String>, name: String): String? = form[name]?.trim()?.removeSurrounding("\"")

private fun LordedexServer.customerOfUuid(uuid: String?): JsonObject =
    customers.values.firstOrNull { it["uuid"].asString == uuid } ?: throw Fail(404, "Unknown user.")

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
            // Query parameters such as shallow or orderBy play no part in this answer, unlike the
            // Firebase REST API, which shapes or filters the result by them; a field that is not
            // there gives JSON null, as Firebase also answers for a path that holds no data.
            ok(at.drop(2).fold(node) { n, field -> n?.takeIf { it.isJsonObject }?.asJsonObject?.get(field) } ?: JsonNull.INSTANCE)
        }
        // ---- identity verification ----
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
        // ---- privacy ----
        c.at("GET", "user-agreements/api/v3/actions_required") -> {
            val customer = customerOfUuid(c.query["user_id"])["id"].asLong
            ok(obj(
                "policy_documents" to policyDocuments.filter { it["id"].asLong !in agreements[customer].orEmpty() },
                "consent_options" to consentOptions.filter { it["id"].asLong !in decisions[customer].orEmpty() },
            ))
        }
        c.at("GET", "user-agreements/api/v3/policy_document_agreements") -> {
            val agreed = agreements[customerOfUuid(c.query["user_id"])["id"].asLong].orEmpty()
            ok(page(policyDocuments.filter { it["id"].asLong in agreed }, c.query))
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
        // ---- vehicle conditions: the places and kinds of condition reports, and the car's open ones ----
        c.at("GET", "api/v3/vehicles/{id}/vehicle_conditions_info") -> {
            val locations = vehicleConditions.map { it["location"].asJsonObject }.distinctBy { it["id"].asString }.map { l ->
                l.deepCopy().apply { add("condition_types", JsonParser.parseString(gson.toJson(vehicleConditions.filter { it["location"] == l }.map { it["type"] }.distinct()))) }
            }
            ok(obj(
                "vehicle_conditions_choices" to obj("locations" to locations, "sizes" to emptyList<Any>(), "image_types" to emptyList<Any>()),
                "vehicle_conditions" to vehicleConditions.filter { it["vehicle"].asJsonObject["id"].asString == c.seg(3) },
            ))
        }
        // ---- multi-day rental: the chosen car is taken at once for the booked hours ----
        c.at("POST", "api/v3/scheduled_rental_requests") && c.json().has("rental_hours") -> {
            val customer = customerOf(c)
            val body = c.json()
            val vehicle = vehicles[body["vehicle_id"].asLong] ?: throw Fail(404, "No such vehicle.")
            if (!vehicle["available"].asBoolean) throw Fail(400, "Vehicle is not available.")
            vehicle.addProperty("available", false)
            val service = vehicle["services"].asJsonArray[0].asJsonObject["id"].asLong
            val station = stations.first { s -> s["services"].asJsonArray.any { it.asLong == service } }
            val type = vehicleTypes.first { it["id"].asString == vehicle["vehicle_type_id"].asString }
            val start = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
            val hours = body["rental_hours"].asDouble
            val end = start.plusSeconds((hours * 3600).toLong())
            val bookingId = book(customer["id"].asLong, station, type, start, end, emptyList())
            val booking = scheduledRentals.getValue(bookingId).apply {
                addProperty("status", "started")
                add("vehicle", vehicle)
                add("price", obj("amount" to hours * type["hourly_rate"].asDouble, "currency" to "SEK", "type" to "ESTIMATE"))
            }
            // Answered as the scheduled rental the client reads: type, station and its location in full.
            val answer = booking.deepCopy().apply {
                add("vehicle_type", obj("id" to type["id"], "name" to type["name"]))
                add("start_station", stationJson(station))
                add("start_location", stationJson(station)["location"])
                addProperty("service_id", service)
            }
            val rentalId = nextId()
            rentals[rentalId] = obj(
                "id" to rentalId, "customer" to customer["id"], "vehicle_id" to vehicle["id"], "in_progress" to true, "reservation_code" to "ACK",
                "booked_at" to now(), "start_datetime" to now(), "ble_event_id" to bleEventIdOf(vehicle, rentalId), "scheduled_rental_request" to answer,
            )
            ok(answer)
        }
        c.at("GET", "api/v2/rentals/{id}") -> ok(rentals[c.seg(3).toLong()]?.let { rentalJson(it) } ?: throw Fail(404, "Not found."))
        // ---- facilities ----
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
