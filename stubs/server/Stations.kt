// Stand-in for the station side of the app's REST API (see AppServer.kt): stations, stations/{id},
// stations/closest, wash/offers, fuel/{stationId} (pumps) and fuel/{stationId}/paymentInfo. The
// stations, their wash offers, pumps and fees, and the rolling-model free products come from the
// data file stubs/server/stations.json.
package stubs.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Station fields the server keeps to itself (the app's StationEntity does not carry them). */
private val SERVER_FIELDS = listOf("currency", "reservationFee", "pumps", "washOffers")

/** Station JSON list field -> the filter group type the app reads. */
private val FILTER_GROUPS = linkedMapOf(
    "fuel" to "FUEL", "wash" to "WASH", "charge" to "CHARGE", "rental" to "RENTAL",
    "food" to "FOOD", "service" to "SERVICE", "attribute" to "ATTRIBUTE",
)

/** Offers are shown for the closest wash station within this distance. */
private const val WASH_OFFER_RANGE_KM = 50.0

internal class StationData(root: JsonNode) {
    val stations: List<ObjectNode> = root.path("stations").map { it as ObjectNode }
    private val names = root.path("names")
    val rollingModel: JsonNode = root.path("rollingModel")

    fun station(id: Long): ObjectNode =
        stations.firstOrNull { it.path("id").asLong() == id } ?: throw Fail(404, 404, "No station $id")

    fun publicStation(station: ObjectNode): ObjectNode = station.deepCopy().apply { remove(SERVER_FIELDS) }

    fun currency(station: JsonNode): String = station.path("currency").asText("SEK")

    fun distanceKm(station: JsonNode, latitude: Double, longitude: Double): Double {
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(station.path("location").path("latitude").asDouble())
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(station.path("location").path("longitude").asDouble() - longitude)
        val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    /** One group per service kind, holding each code some station carries. */
    fun filters() = FILTER_GROUPS.mapNotNull { (field, type) ->
        val codes = stations.flatMap { s -> s.path(field).map { it.asText() } }.distinct()
        if (codes.isEmpty()) {
            null
        } else {
            mapOf("type" to type, "name" to null, "items" to codes.map { mapOf("name" to names.path(it).asText(it), "value" to it) })
        }
    }

    /** The product [id] a station sells, with whether it is a subscription. */
    fun washProduct(station: JsonNode, id: Long): Pair<JsonNode, Boolean> {
        val offers = station.path("washOffers")
        offers.path("subscriptions").firstOrNull { it.path("id").asLong() == id }?.let { return it to true }
        offers.path("singleWash").firstOrNull { it.path("id").asLong() == id }?.let { return it to false }
        throw Fail(404, 404, "No wash product $id at this station")
    }

    /** What the product costs: the campaign price while a campaign runs. */
    fun washPrice(product: JsonNode): Double =
        product.path("campaign").path("price").takeIf { it.isNumber }?.asDouble() ?: product.path("price").asDouble()

    fun washProductBody(product: JsonNode, currency: String) = mapOf(
        "id" to product.path("id").asLong(),
        "name" to product.path("name").asText(),
        "price" to price(product.path("price").asDouble(), currency),
        "description" to product.path("description").takeIf { it.isTextual }?.asText(),
        "campaign" to product.path("campaign").takeIf { it.isObject }?.let {
            mapOf("type" to it.path("type").asText(), "discount" to it.path("discount").asDouble(), "price" to price(it.path("price").asDouble(), currency))
        },
    )

    fun pump(station: JsonNode, pumpId: String): JsonNode =
        station.path("pumps").firstOrNull { it.path("id").asText() == pumpId } ?: throw Fail(400, 1002, "No pump $pumpId at this station")

    fun freeProducts(baseUrl: String) = rollingModel.path("products").map {
        mapOf(
            "title" to it.path("title").asText(),
            "subtitle" to it.path("subtitle").asText(),
            "legal" to it.path("legal").asText(),
            "image" to baseUrl + "images/" + it.path("image").asText(),
        )
    }

    companion object {
        fun load(file: File) = StationData(JSON.readTree(file))
    }
}

internal fun price(value: Double, currency: String) = mapOf("currency" to currency, "value" to value)

internal fun AppServer.allStations() =
    json(mapOf("list" to data.stations.map(data::publicStation), "filters" to data.filters()))

internal fun AppServer.closestStation(c: Call): Reply {
    val latitude = c.queryDouble("latitude")
    val longitude = c.queryDouble("longitude")
    val brand = c.query["brand"]?.takeIf { it.isNotBlank() }
    val closest = data.stations
        .filter { brand == null || it.path("brand").asText().equals(brand, ignoreCase = true) }
        .minByOrNull { data.distanceKm(it, latitude, longitude) }
        ?: throw Fail(404, 404, "No station")
    return json(data.publicStation(closest))
}

internal fun AppServer.washOffers(c: Call): Reply {
    val latitude = c.queryDouble("latitude")
    val longitude = c.queryDouble("longitude")
    val station = data.stations
        .filter { it.has("washOffers") && data.distanceKm(it, latitude, longitude) <= WASH_OFFER_RANGE_KM }
        .minByOrNull { data.distanceKm(it, latitude, longitude) }
        ?: throw Fail(404, 404, "No wash station nearby")
    val currency = data.currency(station)
    val offers = station.path("washOffers")
    return json(
        mapOf(
            "stationId" to station.path("id").asLong(),
            "offers" to mapOf(
                "subscriptions" to offers.path("subscriptions").map { data.washProductBody(it, currency) },
                "singleWash" to offers.path("singleWash").map { data.washProductBody(it, currency) },
            ),
        )
    )
}

/** A station that takes fuel payment in the app (it has pumps), else 404. */
internal fun AppServer.fuelStation(c: Call): JsonNode =
    data.station(c.long("stationId")).takeIf { it.path("pumps").size() > 0 } ?: throw Fail(404, 404, "No fuel payment at this station")

internal fun AppServer.pumps(c: Call) =
    json(mapOf("pumps" to fuelStation(c).path("pumps").map { mapOf("id" to it.path("id").asText(), "number" to it.path("number").asText()) }))

internal fun AppServer.reservationFee(c: Call): Reply {
    val station = fuelStation(c)
    return json(mapOf("reservationPrice" to price(station.path("reservationFee").asDouble(), data.currency(station))))
}
