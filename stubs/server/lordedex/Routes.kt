// Request handlers of the car-sharing server stand-in (LordedexServer.kt): one line per endpoint the
// library's public calls use, each reading or changing the in-memory state.
package stubs.server.lordedex

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.TimeZone
import java.util.UUID

internal fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

internal fun LordedexServer.defaultSettings(): JsonObject = obj(
    "dispatch_phone_number" to "+46 8 000 00", "lock_button_display_distance" to 50, "enable_referrals" to false,
    "instant_unlock_enabled" to true, "country_code" to "SE", "currency_prefix" to "", "currency_suffix" to " kr",
    "send_mobile_events_to_data_pipeline" to true, "payment_provider" to "stripe", "tenant_id" to "omni", "tenant" to "omni",
    "identity_verification_required" to false, "identity_verification_system" to "NONE", "enable_vehicle_marker_types" to false,
    "is_access_api_required" to false, "mfa_enabled" to false, "payments_enabled" to true, "timezone" to "Europe/Stockholm",
    "app_private_mode" to false, "dummy_lat" to 0.0, "dummy_lng" to 0.0, "allow_end_rental_in_no_mobile_network" to false,
    "enable_checking_allowed_region_on_app_when_ending_rental" to false, "default_profile_in_app" to "personal",
    "rental_extension_enabled" to true, "enable_addons" to true, "fuel_cards_enabled" to true,
    "rider_verification_enabled" to true, "rider_verification_mode" to "sms", "password_reset_notification_type" to "email",
)

internal fun customerJson(id: Long, email: String, phone: String, verified: Boolean): JsonObject = obj(
    "id" to id, "uuid" to UUID.randomUUID().toString(), "email" to email, "first_name" to "Test", "last_name" to "Driver",
    "full_name" to "Test Driver", "phone_number" to phone, "verified" to verified, "num_of_paid_drives" to 0,
    "rfid_card_ordered" to false, "completed_first_rental" to false, "blocked" to false, "date_joined" to now(),
    "can_reserve_car" to true, "registration_completed" to true, "business_registration_completed" to false,
    "can_schedule_car" to true, "can_schedule_car_for_business" to false, "profile_type" to "PERSONAL",
    "can_reserve_car_for_business" to false, "license_is_about_to_expire" to false, "license_has_expired" to false,
    "identity_verification_status" to "unsubmitted", "has_valid_cc" to false,
)

private fun marketJson(m: JsonObject) = obj(
    "id" to m["id"], "name" to m["name"], "display_name" to m["name"], "preferred_rental_mode" to "Ondemand",
    "resource_uri" to "/api/v3/markets/${m["id"].asLong}", "service_ids" to m["services"],
    "geometry" to obj("type" to "MultiPolygon", "coordinates" to JsonArray().apply { add(m["geometry"].asJsonObject["coordinates"]) }),
    "has_ondemand_carsharing_service" to m["has_ondemand_carsharing_service"],
    "has_scheduled_carsharing_service" to m["has_scheduled_carsharing_service"],
    "display_location" to obj("lat" to m["lat"], "lng" to m["lng"]), "display_radius" to m["display_radius"],
    "identity_verification_system" to "NONE", "currency_code" to "SEK",
)

internal fun stationJson(s: JsonObject) = obj(
    "id" to s["id"], "name" to s["name"], "codename" to s["name"].asString.lowercase().replace(' ', '_'),
    "location" to obj("id" to s["id"].asString.toLong(), "display_name" to s["name"], "lat" to s["lat"], "lng" to s["lng"]),
    "selected_carsharing_service_for_user" to s["services"].asJsonArray[0], "access_code" to s["access_code"],
    "service_id" to s["services"].asJsonArray[0].asString,
    "geom" to obj("type" to "MultiPolygon", "coordinates" to JsonArray().apply { add(s["geometry"].asJsonObject["coordinates"]) }),
)

internal fun LordedexServer.customerOf(c: Call): JsonObject {
    val token = c.authorization?.substringAfter(' ') ?: throw Fail(401, "Authentication credentials were not provided.")
    val id = tokens[token] ?: throw Fail(401, "Invalid token.")
    return customers.getValue(id)
}

private fun LordedexServer.issueToken(customerId: Long): JsonObject {
    val token = "jwt-" + UUID.randomUUID()
    tokens[token] = customerId
    // Tokens never expire here: every login states the same far-future expiry, and a token stays
    // valid until logout removes it, even after token_renew has handed out a new one for the same
    // customer.
    return obj("auth_token" to token, "auth_token_expiry" to "2099-01-01T00:00:00Z", "new_firebase_token" to "fb-$token")
}

internal fun LordedexServer.rentalJson(r: JsonObject): JsonObject = r.deepCopy().apply {
    // The rental's car comes with its type's name.
    add("vehicle", vehicles[r["vehicle_id"].asLong]?.deepCopy()?.apply {
        add("vehicle_type", vehicleTypes.first { it["id"] == this["vehicle_type_id"] }["name"])
    } ?: JsonNull.INSTANCE)
    // The rental runs under the vehicle's service.
    add("service_id", vehicles[r["vehicle_id"].asLong]?.get("services")?.asJsonArray?.get(0)?.asJsonObject?.get("id"))
    addProperty("is_business", false)
    r["scheduled_rental_request_id"]?.takeIf { !it.isJsonNull }?.let { add("scheduled_rental_request", scheduledRentalJson(scheduledRentals.getValue(it.asLong))) }
}

// ---- scheduled rentals: bookable in 15-minute blocks from the next block on, for up to a week, at
// least an hour; a type is free while it has more vehicles at the station's market than bookings
// overlapping the time; the estimate is the type's hourly rate for the time plus the add-ons' prices ----
private const val BLOCK_MINUTES = 15L

private fun instant(text: String): Instant = OffsetDateTime.parse(text).toInstant()

private fun timeBlocks(zone: String): JsonObject {
    val now = ZonedDateTime.now(ZoneId.of(zone)).withSecond(0).withNano(0)
    val first = now.plusMinutes(BLOCK_MINUTES - now.minute % BLOCK_MINUTES)
    return obj(
        "start_block_time" to first.toOffsetDateTime().toString(), "maximum_start_datetime" to first.plusDays(30).toOffsetDateTime().toString(),
        "block_size_in_minutes" to BLOCK_MINUTES, "max_number_blocks_allowed" to 7 * 24 * 60 / BLOCK_MINUTES, "min_rental_duration" to 60,
    )
}

private fun LordedexServer.freeTypes(station: JsonObject, start: Instant, end: Instant): List<JsonObject> =
    vehicleTypes.filter { type ->
        val fleet = vehicles.values.count { it["vehicle_type_id"].asString == type["id"].asString && it["available"].asBoolean }
        val booked = scheduledRentals.values.count {
            it["vehicle_type"].asString == type["id"].asString && it["status"].asString != "cancelled" &&
                instant(it["start_date_time"].asString) < end && start < instant(it["end_date_time"].asString)
        }
        type["market"].asLong == station["market"].asLong && fleet > booked
    }

internal fun vehicleTypeJson(type: JsonObject, station: JsonObject) = obj(
    "id" to type["id"], "name" to type["name"], "max_passengers" to 5, "transmission_type" to "AUTOMATIC", "motor_type" to "ELECTRIC",
    "service_id" to station["services"].asJsonArray[0].asString, "is_available" to true, "vehicle_image_url" to "",
)

private fun estimate(type: JsonObject, start: Instant, end: Instant, addOns: List<JsonObject>): JsonObject {
    val rental = type["hourly_rate"].asDouble * Duration.between(start, end).toMinutes() / 60.0
    val extra = addOns.sumOf { it["price"].asJsonObject["amount"].asDouble }
    return obj("amount" to rental + extra, "addon_price" to extra, "rental_estimate_without_addons" to rental, "currency" to "SEK", "type" to "ESTIMATE")
}

/**
 * Stores a booking (vehicle type, service and start station by id, as addBooking does) with its
 * add-ons and estimate; returns its id.
 */
internal fun LordedexServer.book(customerId: Long, station: JsonObject, type: JsonObject, start: Instant, end: Instant, addOns: List<JsonObject>): Long {
    val id = nextId()
    scheduledRentals[id] = obj(
        "id" to id, "customer" to customerId, "vehicle_type" to type["id"], "service" to station["services"].asJsonArray[0].asLong,
        "start_station" to station["id"], "start_date_time" to start.toString(), "end_date_time" to end.toString(), "status" to "reserved",
        "addons" to addOns, "price" to estimate(type, start, end, addOns),
    )
    return id
}

internal fun LordedexServer.route(c: Call): Reply {
    fun ok(body: JsonElement?) = Reply(200, body)
    val p = c.path.joinToString("/")
    routeJobs(c)?.let { return it }
    return when {
        // ---- live-update database reads: a customer's running rental (carsharing/rentals/<customer id>.json) ----
        c.method == "GET" && c.path.size == 3 && c.path[0] == "carsharing" && c.path[1] == "rentals" && c.path[2].endsWith(".json") ->
            ok(rentals.values.lastOrNull { it["customer"].asString == c.path[2].removeSuffix(".json") && it["in_progress"].asBoolean }?.let { rentalJson(it) } ?: JsonNull.INSTANCE)
        c.path.getOrNull(2) == "selralin_bluetooth" -> selralinRoute(c)
        // ---- setup ----
        c.at("GET", "api/v2/settings") -> ok(settings)
        // The library's connectivity check (raw/lordedex's connectivity_check_url).
        c.at("GET", "external/status/success.html") -> ok(obj())
        c.at("GET", "api/v2/appreleases") -> ok(JsonArray().apply { latestRelease?.let { add(it) } })
        c.at("GET", "api/v3/support_phone_numbers") -> ok(obj("results" to listOf(obj("phone_number" to settings["dispatch_phone_number"], "market" to null))))
        c.at("POST", "api/v3/analytics/consumer_logs") -> { analytics += c.json(); ok(obj()) }
        // ---- live-update database sign-in with the token the login handed out ----
        c.at("POST", "auth/custom_token") -> {
            val id = tokens[String(c.body).trim().removePrefix("fb-")] ?: throw Fail(401, "Unknown custom token.")
            ok(com.google.gson.JsonPrimitive(id))
        }
        // ---- markets, stations, services ----
        c.at("GET", "api/v3/markets") -> ok(page(markets.map { marketJson(it) }, c.query))
        c.at("GET", "api/v3/services/stations") -> {
            val market = (c.query["market_id"] ?: c.query["market"])?.toLongOrNull()
            ok(page(stations.filter { market == null || it["market"].asLong == market }.map { stationJson(it) }, c.query))
        }
        c.at("GET", "api/v3/services/stations/{id}") -> ok(stationJson(stations.firstOrNull { it["id"].asString == c.seg(4) } ?: throw Fail(404, "Not found.")))
        c.at("GET", "api/v3/carsharing_services") -> ok(page(services, c.query))
        c.at("GET", "api/v3/carsharing_services/{id}") -> ok(services.firstOrNull { it["id"].asString == c.seg(3) } ?: throw Fail(404, "Not found."))
        // ---- customer ----
        c.at("POST", "api/v2/authenticate") -> {
            val form = c.form()
            val id = passwords["${form["username"]}:${form["password"]}"] ?: throw Fail(400, "Unable to log in with provided credentials.")
            ok(issueToken(id))
        }
        c.at("POST", "api/v3/oauth_authenticate") -> {
            // The provider's access token names a person; the first sign-in opens their customer account with their phone.
            val body = c.json()
            val provider = body["provider"]?.asString.orEmpty()
            val (subject, phone) = oauthSubject(provider, body["access_token"]?.asString.orEmpty()) ?: throw Fail(401, "Invalid access token.")
            val id = oauthAccounts.getOrPut("$provider:$subject") {
                nextId().also { customers[it] = customerJson(it, "$subject@$provider.example", phone.orEmpty(), false) }
            }
            ok(issueToken(id))
        }
        c.at("POST", "api/v3/accounts/actions/token_renew") -> ok(issueToken(customerOf(c)["id"].asLong))
        c.at("GET", "api/v3/customers") -> ok(customerOf(c))
        c.at("POST", "api/v3/customers/{id}/actions/resend_verification_code") -> {
            val customer = customerOf(c)
            // No message is sent and no random code is made: the code is 100 plus the customer id
            // modulo 900, so customer 1005 always gets 205, and the {id} in the path is ignored in
            // favour of the token's customer.
            verificationCodes[customer["id"].asLong] = (100 + customer["id"].asLong % 900).toString()
            ok(obj())
        }
        c.at("POST", "api/v3/customers/{id}/actions/verify_phone_number") -> {
            val customer = customerOf(c)
            val code = c.json()["verification_code"]?.asString
            if (code != verificationCodes[customer["id"].asLong]) throw Fail(400, "Invalid verification code.")
            customer.addProperty("verified", true)
            Reply(204, null)
        }
        c.at("POST", "api/v3/customers/{id}/driver_license") -> {
            val customer = customerOf(c)
            customer.add("license", c.json())
            ok(customer)
        }
        c.at("POST", "api-auth/logout") -> {
            c.authorization?.substringAfter(' ')?.let { tokens.remove(it) }
            ok(obj())
        }
        // ---- business ----
        c.at("GET", "api/v3/business/for_code/{code}") -> ok(businesses[c.seg(4)]?.let { obj("id" to it["id"], "legal_name" to it["name"], "payment_type" to "invoice") } ?: throw Fail(404, "Not found."))
        c.at("PATCH", "api/v3/customers/{id}/actions/link_business_profile") -> {
            val customer = customerOf(c)
            val business = businesses[c.json()["business_profile_activation_code"].asString] ?: throw Fail(400, "Invalid activation code.")
            customer.add("business_entity", obj("id" to business["id"], "name" to business["name"]))
            customer.addProperty("can_reserve_car_for_business", true)
            ok(obj())
        }
        c.at("GET", "api/v3/business/{id}/managers") -> ok(businesses.values.first { it["id"].asString == c.seg(3) }["managers"])
        c.at("GET", "api/v3/business/{id}/cost_centers") -> ok(businesses.values.first { it["id"].asString == c.seg(3) }["cost_centers"])
        // ---- privacy ----
        c.at("GET", "user-agreements/api/v3/policy_documents") -> ok(page(policyDocuments, c.query))
        c.at("GET", "user-agreements/api/v3/consent_options") -> ok(page(consentOptions, c.query))
        // ---- payments, promo ----
        c.at("GET", "api/v3/customers/{id}/cards") -> ok(JsonArray().apply { cards[customerOf(c)["id"].asLong].orEmpty().forEach { add(it) } })
        c.at("POST", "api/v2/carsharingcustomers/{id}/cards") -> {
            val customer = customerOf(c)
            val body = c.json()
            // Every card gets the same last four digits, card type and expiry, whatever token is
            // posted. The token is only stored, and the newest card becomes the one in use while
            // the customer's earlier cards are marked not in use.
            val card = obj(
                "id" to nextId(), "card_id" to "card-${nextId()}", "last_four_digits" to "4242", "card_type" to "Visa", "in_use" to true,
                "expiry_month" to 12, "expiry_year" to 2030, "card_tag" to "personal", "is_membership" to false, "token" to body["token"],
            )
            cards.getOrPut(customer["id"].asLong) { ArrayList() }.apply { forEach { it.addProperty("in_use", false) } }.add(card)
            customer.addProperty("has_valid_cc", true)
            ok(card)
        }
        c.at("POST", "api/v3/customers/promo_code/{code}/actions/activate") -> {
            val customer = customerOf(c)
            val amount = promoCodes.remove(c.seg(4)) ?: throw Fail(400, "Invalid promo code.")
            credit[customer["id"].asLong] = (credit[customer["id"].asLong] ?: 0.0) + amount
            ok(obj("code" to c.seg(4), "coupon_amount" to amount, "coupon_amount_display" to "$amount kr", "credit_type" to "promo"))
        }
        c.at("GET", "api/v2/creditbalances/getforuser") -> customerOf(c)["id"].asLong.let { id ->
            val balance = credit[id] ?: 0.0
            ok(obj("id" to id, "credits" to emptyList<Any>(), "usable_balance_amount" to balance, "usable_balance_amount_display" to "$balance kr"))
        }
        // ---- vehicles ----
        c.at("GET", "api/v3/vehicle_types") -> ok(page(vehicleTypes.filter { c.query["market_id"] == null || it["market"].asString == c.query["market_id"] }, c.query))
        c.at("GET", "api/v3/carsharing_vehicles/{id}") -> ok(vehicles[c.seg(3).toLong()] ?: throw Fail(404, "Not found."))
        // ---- bookings ----
        c.at("GET", "api/v3/scheduled_rentals/time_blocks") -> ok(timeBlocks(c.query["preferred_timezone"] ?: "UTC"))
        c.at("GET", "api/v3/scheduled_rentals/station_available_vehicle_types") -> {
            val start = instant(c.query.getValue("start_date_time"))
            val end = instant(c.query.getValue("end_date_time"))
            ok(page(stations.filter { c.query["station_id"] == null || it["id"].asString == c.query["station_id"] }.map { s ->
                stationJson(s).apply { add("available_vehicle_types", JsonArray().apply { freeTypes(s, start, end).forEach { add(vehicleTypeJson(it, s)) } }) }
            }, c.query))
        }
        c.at("GET", "api/v3/scheduled_rentals/available_vehicle_types") -> {
            // By station and time, or by service for a number of rental hours from now.
            val start = c.query["start_date_time"]?.let { instant(it) } ?: Instant.now()
            val end = c.query["end_date_time"]?.let { instant(it) } ?: start.plusSeconds((c.query.getValue("rental_hours").toDouble() * 3600).toLong())
            val at = stations.filter { s -> (c.query["station_id"] ?: s["id"].asString) == s["id"].asString && s["services"].asJsonArray.any { (c.query["service_id"] ?: it.asString) == it.asString } }
            ok(page(at.flatMap { s ->
                freeTypes(s, start, end).filter { (c.query["vehicle_type_id"] ?: it["id"].asString) == it["id"].asString }.map { type ->
                    vehicleTypeJson(type, s).apply {
                        addProperty("detail_text", "${type["make"].asString} ${type["model"].asString}")
                        addProperty("estimated_fuel_efficiency_display", "")
                        addProperty("estimated_fuel_range_display", "")
                        addProperty("icon_image_url", "")
                        addProperty("is_addons_available", addOns.any { it["market"].asLong == s["market"].asLong })
                        add("price", estimate(type, start, end, emptyList()))
                    }
                }
            }, c.query))
        }
        c.at("GET", "api/v3/scheduled_rentals/pricing_info") -> {
            val type = vehicleTypes.firstOrNull { it["id"].asString == c.query["vehicle_type_id"] } ?: throw Fail(404, "No such vehicle type.")
            ok(estimate(type, instant(c.query.getValue("start_date_time")), instant(c.query.getValue("end_date_time")), emptyList()))
        }
        c.at("GET", "api/v3/scheduled_rentals/available_addons") -> {
            val station = stations.firstOrNull { it["id"].asString == c.query["station_id"] } ?: throw Fail(404, "No such station.")
            ok(page(addOns.filter { it["market"].asLong == station["market"].asLong }, c.query))
        }
        c.at("POST", "api/v3/scheduled_rental_requests") -> {
            val customer = customerOf(c)
            val body = c.json()
            val station = stations.firstOrNull { it["id"].asString == body["start_station_id"].asString } ?: throw Fail(400, "No such station.")
            val type = vehicleTypes.firstOrNull { it["id"].asString == body["vehicle_type_id"].asString } ?: throw Fail(400, "No such vehicle type.")
            val start = instant(body["start_date_time"].asString)
            val end = instant(body["end_date_time"].asString)
            if (type !in freeTypes(station, start, end)) throw Fail(400, "No vehicle of this type is free at that time.")
            val chosen = body["addon_data"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { a -> addOns.first { it["id"].asLong == a.asJsonObject["addon_id"].asLong } }.orEmpty()
            val booking = scheduledRentals.getValue(book(customer["id"].asLong, station, type, start, end, chosen))
            // Answered as the scheduled rental the client reads: type, station and its location in full.
            ok(booking.deepCopy().apply {
                add("vehicle_type", vehicleTypeJson(type, station))
                add("start_station", stationJson(station))
                add("start_location", stationJson(station)["location"])
                add("service_id", booking["service"])
            })
        }
        c.at("GET", "api/v3/scheduled_rentals/station_available_start_dates") -> {
            // The days (in the service's zone) on which one of the station's car types is free for the
            // shortest rental from one of their blocks on, within the bookable month.
            val station = stations.firstOrNull { it["id"].asString == c.query["station_id"] } ?: throw Fail(404, "No such station.")
            val zone = ZoneId.of(settings["timezone"].asString)
            val first = instant(timeBlocks(zone.id)["start_block_time"].asString)
            ok(JsonArray().apply {
                generateSequence(first) { it.plus(Duration.ofMinutes(BLOCK_MINUTES)) }.takeWhile { it < first.plus(Duration.ofDays(30)) }
                    .filter { freeTypes(station, it, it.plus(Duration.ofHours(1))).isNotEmpty() }
                    .map { it.atZone(zone).toLocalDate().toString() }.distinct().forEach { add(it) }
            })
        }
        c.at("GET", "api/v3/scheduled_rentals/{id}") -> ok(scheduledRentals[c.seg(3).toLong()]?.let { scheduledRentalJson(it) } ?: throw Fail(404, "Not found."))
        c.at("GET", "api/v3/rentals/{id}") -> ok(scheduledRentals[c.seg(3).toLong()]?.let { rentalDetailJson(it) } ?: throw Fail(404, "Not found."))
        c.at("POST", "api/v3/scheduled_rentals/{id}/actions/cancel_rental") -> {
            val booking = scheduledRentals[c.seg(3).toLong()] ?: throw Fail(404, "Not found.")
            if (booking["status"].asString == "cancelled") throw Fail(400, "Already cancelled.")
            booking.addProperty("status", "cancelled")
            ok(obj())
        }
        // ---- trips ----
        c.at("GET", "api/v3/activities") -> ok(page(tripActivities(c), c.query))
        c.at("POST", "api/v2/rentals") -> {
            val customer = customerOf(c)
            val body = c.json()
            val vehicle = vehicles[body["vehicle"].asLong] ?: throw Fail(404, "No such vehicle.")
            if (!vehicle["available"].asBoolean) throw Fail(400, "Vehicle is not available.")
            vehicle.addProperty("available", false)
            val id = nextId()
            rentals[id] = obj(
                "id" to id, "customer" to customer["id"], "vehicle_id" to vehicle["id"], "in_progress" to true,
                "reservation_code" to "ACK", "booked_at" to now(), "start_datetime" to now(),
                "ble_event_id" to bleEventIdOf(vehicle, id),
            )
            ok(rentalJson(rentals.getValue(id)))
        }
        c.at("PATCH", "api/v2/rentals/{id}") -> {
            val rental = rentals[c.seg(3).toLong()] ?: throw Fail(404, "Not found.")
            rental.addProperty("end_datetime", now())
            rental.addProperty("in_progress", false)
            vehicles[rental["vehicle_id"].asLong]?.addProperty("available", true)
            // A booking's rental ends the booking.
            rental["scheduled_rental_request_id"]?.takeIf { !it.isJsonNull }?.let { scheduledRentals[it.asLong]?.addProperty("status", "completed") }
            ok(obj())
        }
        c.at("POST", "api/v3/vehicles/{id}/actions/update_door_status") -> {
            val status = c.json()["door_status"]?.asString ?: throw Fail(400, "door_status missing")
            val vehicle = vehicles[c.seg(3).toLong()] ?: throw Fail(404, "No such vehicle.")
            doorCommands += "${c.seg(3)}:$status"
            // The car carries the command out a moment later and reports its doors to the live-update database.
            Thread {
                Thread.sleep(500)
                synchronized(lock) {
                    vehicle.add("door", obj("door_status" to if (status == "lock") "LOCKED" else "UNLOCKED", "request_status" to "SUCCESS",
                        "last_updated" to java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString()))
                }
            }.apply { isDaemon = true }.start()
            ok(obj())
        }
        // ---- conditions and damages ----
        c.at("GET", "api/v3/services/damage_locations") -> ok(page(damageLocations, c.query))
        c.at("GET", "api/v3/services/damage_types") -> ok(page(damageTypes, c.query))
        c.at("POST", "api/v3/vehicles/damage_reports") -> {
            val customer = customerOf(c)
            val body = c.json()
            val created = JsonArray()
            body["damages"].asJsonArray.forEach {
                val d = it.asJsonObject
                if (damageLocations.none { l -> l["id"] == d["location"] } || damageTypes.none { t -> t["id"] == d["type"] }) throw Fail(400, "Unknown damage location or type.")
                val report = obj("vehicle" to body["vehicle"], "type" to d["type"], "location" to d["location"], "reported_by_customer" to customer["id"])
                damageReports += report
                created.add(report)
            }
            ok(created)
        }
        c.at("POST", "api/v3/vehicle_conditions/incidents") -> ok(reportIncidents(c))
        c.at("GET", "api/v3/vehicles/{id}/damage_reports") -> ok(JsonArray().apply { damageReports.filter { it["vehicle"].asString == c.seg(3) }.forEach { add(it) } })
        // ---- facilities ----
        c.at("GET", "api/v3/facilities") -> ok(page(facilities.filter { c.query["type"] == null || it["type"].asString == c.query["type"] }, c.query))
        c.at("POST", "api/v3/facilities/feedback") -> {
            val form = c.form()
            val part = { name: String -> form[name]?.trim()?.removeSurrounding("\"") }
            val entry = obj("id" to nextId(), "facility" to part("facility"), "rating" to part("rating"), "comment" to part("comment"), "customer_id" to part("customer_id"))
            feedback += entry
            ok(entry)
        }
        c.path.getOrNull(2) in setOf("continental", "invers") -> hardwareRoute(c)
        else -> vendorKeyRoute(c) ?: throw Fail(404, "No route for ${c.method} $p")
    }
}
