// Trip-list handlers of the car-sharing server stand-in (LordedexServer.kt; Routes.kt dispatches to
// them): the signed-in customer's scheduled rentals as trip activities, upcoming or past, a trip's
// details, and a booking's rental under way.
package stubs.server.lordedex

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant
import java.time.OffsetDateTime

/** Upcoming: not started, not cancelled and not yet ended; past: cancelled, completed or ended, and the ended on-demand rentals. */
internal fun LordedexServer.tripActivities(c: Call): List<JsonElement> {
    val customer = tokens[c.authorization?.substringAfter(' ')] ?: throw Fail(401, "Invalid token.")
    val upcoming = c.query["upcoming"] == "true"
    val onDemand = if (upcoming) emptyList() else rentals.values.filter {
        it["customer"].asLong == customer && !it["in_progress"].asBoolean && it["scheduled_rental_request_id"]?.isJsonNull != false
    }.map { onDemandTripJson(it) }
    return scheduledRentals.values.filter { it["customer"].asLong == customer }.filter {
        val done = it["status"].asString in setOf("cancelled", "completed") || OffsetDateTime.parse(it["end_date_time"].asString).isBefore(OffsetDateTime.now())
        if (upcoming) !done && it["status"].asString != "started" else done
    }.map { tripActivityJson(it) } + onDemand
}

/** An ended on-demand rental as a trip: its times, the car and its market's station. */
private fun LordedexServer.onDemandTripJson(r: JsonObject): JsonObject {
    val vehicle = vehicles.getValue(r["vehicle_id"].asLong)
    val type = vehicleTypes.first { it["id"] == vehicle["vehicle_type_id"] }
    val station = stationJson(stations.first { it["market"] == type["market"] })
    return obj(
        "id" to r["id"], "resource_id" to r["id"], "type" to "RENTAL", "status" to "completed",
        "start_date_time" to r["start_datetime"], "end_date_time" to r["end_datetime"], "is_business" to false,
        "vehicle_name" to type["name"], "vehicle_license_plate" to vehicle["license_plate_number"], "addons" to emptyList<Any>(),
        "start_location" to station["location"], "start_station" to station,
    )
}

private fun LordedexServer.tripActivityJson(r: JsonObject): JsonObject {
    val booking = scheduledRentalJson(r)
    return obj(
        "id" to r["id"], "resource_id" to r["id"], "type" to "SCHEDULED_RENTAL_REQUEST", "status" to r["status"],
        "start_date_time" to r["start_date_time"], "end_date_time" to r["end_date_time"], "is_business" to false,
        "vehicle_name" to booking["vehicle_type"].asJsonObject["name"], "addons" to r["addons"], "start_location" to booking["start_location"],
        "start_station" to booking["start_station"],
    )
}

/** A booking as the client reads a scheduled rental: its vehicle type, start station and location in full. */
internal fun LordedexServer.scheduledRentalJson(r: JsonObject): JsonObject {
    if (r["vehicle_type"].isJsonObject) return r // stored in that shape already
    val station = stations.first { it["id"].asString == r["start_station"].asString }
    val type = vehicleTypes.first { it["id"].asString == r["vehicle_type"].asString }
    return r.deepCopy().apply {
        add("vehicle_type", vehicleTypeJson(type, station))
        add("start_station", stationJson(station))
        add("start_location", stationJson(station)["location"])
        add("service_id", r["service"])
    }
}

/** A booking of [customerId] for the vehicle's type at its market's station, ISO-8601 times; returns its id. */
fun LordedexServer.addBooking(customerId: Long, marketId: Long, vehicleId: Long, start: String, end: String): Long = synchronized(lock) {
    val station = stations.first { it["id"].asString == stationOf(marketId) }
    val type = vehicleTypes.first { it["id"] == vehicles.getValue(vehicleId)["vehicle_type_id"] }
    book(customerId, station, type, Instant.parse(start), Instant.parse(end), emptyList())
}

/** A trip's details as the client reads a rental: its times, price, the vehicle and where it started. */
internal fun LordedexServer.rentalDetailJson(r: JsonObject): JsonObject = obj(
    "id" to r["id"], "start_date_time" to r["start_date_time"], "end_date_time" to r["end_date_time"],
    "scheduled_rental_request_id" to r["id"], "start_location" to scheduledRentalJson(r)["start_location"], "charge_amount" to r["price"],
    "vehicle" to vehicles.values.firstOrNull { it["vehicle_type_id"] == r["vehicle_type"] },
)

/** The booking's rental starts: a vehicle of the booked type is the customer's, in progress; returns the rental id. */
fun LordedexServer.startBooking(bookingId: Long): Long = synchronized(lock) {
    val booking = scheduledRentals.getValue(bookingId)
    val vehicle = vehicles.values.first { it["vehicle_type_id"] == booking["vehicle_type"] }
    vehicle.addProperty("available", false)
    booking.addProperty("status", "started")
    val id = nextId()
    rentals[id] = obj(
        "id" to id, "customer" to booking["customer"], "vehicle_id" to vehicle["id"], "in_progress" to true, "reservation_code" to "ACK",
        "booked_at" to booking["start_date_time"], "start_datetime" to booking["start_date_time"], "scheduled_rental_request_id" to bookingId,
        "is_business" to false, "ble_event_id" to bleEventIdOf(vehicle, id),
    )
    id
}
