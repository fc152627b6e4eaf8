// Trip-list handlers of the car-sharing server stand-in (LordedexServer.kt; Routes.kt dispatches to
// them): the signed-in customer's scheduled rentals as trip activities, upcoming or past.
package stubs.server.lordedex

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.OffsetDateTime

/** Upcoming: not started, not cancelled and not yet ended; past: cancelled or ended. */
internal fun LordedexServer.tripActivities(c: Call): List<JsonElement> {
    val customer = tokens[c.authorization?.substringAfter(' ')] ?: throw Fail(401, "Invalid token.")
    val upcoming = c.query["upcoming"] == "true"
    return scheduledRentals.values.filter { it["customer"].asLong == customer }.filter {
        val done = it["status"].asString == "cancelled" || OffsetDateTime.parse(it["end_date_time"].asString).isBefore(OffsetDateTime.now())
        if (upcoming) !done && it["status"].asString != "started" else done
    }.map { tripActivityJson(it) }
}

private fun LordedexServer.tripActivityJson(r: JsonObject): JsonObject {
    val station = stations.first { it["id"].asString == r["start_station"].asString }
    val location = obj("lat" to station["lat"], "lng" to station["lng"], "display_name" to station["name"], "formatted_address" to station["name"])
    return obj(
        "id" to r["id"], "resource_id" to r["id"], "type" to "SCHEDULED_RENTAL_REQUEST", "status" to r["status"],
        "start_date_time" to r["start_date_time"], "end_date_time" to r["end_date_time"], "is_business" to false,
        "vehicle_name" to vehicleTypes.firstOrNull { it["id"].asString == r["vehicle_type"].asString }?.get("name"),
        "addons" to JsonArray(), "start_location" to location,
        "start_station" to obj("id" to station["id"], "name" to station["name"], "codename" to "s${station["id"].asString}", "is_enabled" to true, "location" to location),
    )
}

/** A booking of [customerId] for the vehicle's type at its market's station, ISO-8601 times; returns its id. */
fun LordedexServer.addBooking(customerId: Long, marketId: Long, vehicleId: Long, start: String, end: String): Long = synchronized(lock) {
    val id = nextId()
    scheduledRentals[id] = obj(
        "id" to id, "customer" to customerId, "vehicle_type" to vehicles.getValue(vehicleId)["vehicle_type_id"], "service" to serviceOf(marketId),
        "start_station" to stationOf(marketId), "start_date_time" to start, "end_date_time" to end, "status" to "reserved",
    )
    id
}

/** A scheduled rental as the client reads it: its vehicle type, pick-up station and price in full (the stand-in prices nothing). */
internal fun LordedexServer.scheduledRentalJson(r: JsonObject): JsonObject {
    val station = stations.first { it["id"].asString == r["start_station"].asString }
    val location = obj("lat" to station["lat"], "lng" to station["lng"], "display_name" to station["name"], "formatted_address" to station["name"])
    val type = vehicleTypes.first { it["id"].asString == r["vehicle_type"].asString }
    return r.deepCopy().apply {
        add("vehicle_type", obj("id" to type["id"], "name" to type["name"]))
        add("price", obj("amount" to null, "currency" to "SEK"))
        add("start_location", location)
        add("start_station", obj("id" to station["id"], "name" to station["name"], "codename" to "s${station["id"].asString}",
            "location" to location, "selected_carsharing_service_for_user" to r["service"]))
        add("service_id", r["service"])
    }
}

/** A trip's details as the client reads a rental: its times, the vehicle and where it started. */
internal fun LordedexServer.rentalDetailJson(r: JsonObject): JsonObject {
    val rental = scheduledRentalJson(r)
    val vehicle = vehicles.values.firstOrNull { it["vehicle_type_id"].asString == r["vehicle_type"].asString }
    return obj(
        "id" to r["id"], "start_date_time" to r["start_date_time"], "end_date_time" to r["end_date_time"],
        "scheduled_rental_request_id" to r["id"], "start_location" to rental["start_location"], "vehicle" to vehicle,
    )
}

/** The booking's rental starts: a vehicle of the booked type is the customer's, in progress; returns the rental id. */
fun LordedexServer.startBooking(bookingId: Long): Long = synchronized(lock) {
    val booking = scheduledRentals.getValue(bookingId)
    val vehicle = vehicles.values.first { it["vehicle_type_id"].asString == booking["vehicle_type"].asString }
    vehicle.addProperty("available", false)
    booking.addProperty("status", "started")
    val id = nextId()
    rentals[id] = obj(
        "id" to id, "customer" to booking["customer"], "vehicle_id" to vehicle["id"], "in_progress" to true, "reservation_code" to "ACK",
        "booked_at" to booking["start_date_time"], "start_datetime" to booking["start_date_time"], "scheduled_rental_request_id" to bookingId,
        "is_business" to false,
    )
    id
}

/** What the live-update database holds for a customer's rental: the one in progress with its booking, else null. */
internal fun LordedexServer.liveRental(customerId: Long): JsonElement =
    rentals.values.firstOrNull { it["customer"].asLong == customerId && it["in_progress"].asBoolean }?.let { r ->
        rentalJson(r).apply {
            r["scheduled_rental_request_id"]?.let { add("scheduled_rental_request", scheduledRentalJson(scheduledRentals.getValue(it.asLong))) }
        }
    } ?: JsonNull.INSTANCE
