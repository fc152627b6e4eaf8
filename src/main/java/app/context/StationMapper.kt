/*
 * Converts a station entity from the network layer, together with the filter definitions, into the
 * domain Station the app shows. It returns null when the entity is missing or its network is
 * unknown. toStation drives the whole flow: it builds a fallback label table from the filters,
 * resolves the network marker, and formats the address. It then turns each raw service-code list
 * into labelled items grouped into icon sections, and parses opening hours through the companion's
 * parseTime and toTimeRange helpers. The injected Context supplies the localized labels, so its
 * resources must hold every string referenced here.
 */
package app.context

import android.content.Context
import se.q8.mobileapp.R
import se.q8.mobileapp.features.stations.data.network.FilterEntity
import se.q8.mobileapp.features.stations.data.network.OpenHoursEntity
import se.q8.mobileapp.features.stations.data.network.StationEntity
import se.q8.mobileapp.features.stations.domain.model.Station
import se.q8.mobileapp.features.stations.domain.model.StationOpeningTimes
import se.q8.mobileapp.features.stations.domain.model.StationService
import se.q8.mobileapp.features.stations.domain.model.StationServiceItem
import se.q8.mobileapp.features.stations.domain.model.TimeRange
import stationmodel.StationNetwork
import timber.log.Timber
import java.time.LocalTime
import java.util.Locale

/**
 * Raw network codes as they arrive in StationEntity.network; any other value makes toStation
 * return null.
 */
private object NetworkId {
    const val QQ8 = "Q8"
    const val F24 = "F24"
    const val IDS = "IDS"
    const val OKQ8 = "OKQ8"
    const val TANKA = "TANKA"
}

/**
 * Group ids stamped on each StationServiceItem so an item records which section it belongs to; the
 * section titles come from string resources instead.
 */
private object ServiceGroupId {
    const val WASH = "WASH"
    const val FUEL = "FUEL"
    const val CHARGE = "CHARGE"
    const val RENT = "RENT"
    const val FOOD = "FOOD"
    const val SERVICES = "SERVICES"
    const val ATTRIBUTES = "ATTRIBUTES"
}

class StationMapper(
    private val context: Context
) {
    companion object {
        /**
         * Hours and minutes of one or two digits each, with an optional trailing Z that is matched
         * but ignored, so "7:05Z" and "07:05" both give 07:05.
         */
        private val timeRegex by lazy { "(\\d{1,2}):(\\d{1,2})Z?".toRegex() }

        /**
         * Turns a clock string into a LocalTime, or null when it can't. "24:00", with or without
         * Z, maps to 00:00, so a range closing at 24:00 gets a toTime earlier than its fromTime.
         */
        private fun parseTime(time: String): LocalTime? =
            when (time) {
                "24:00", "24:00Z" -> LocalTime.MIDNIGHT
                else -> {
                    var result: LocalTime? = null
                    // LocalTime.of throws for out-of-range parts such as "25:00" or "10:75"; the
                    // catch turns that into null instead of failing the whole station.
                    try {
                        timeRegex.matchEntire(time)?.let { match ->
                            val (hours, minutes) = match.destructured
                            result = LocalTime.of(hours.toInt(), minutes.toInt())
                        }
                    } catch (ex: Throwable) {
                        // Assume time is not "parseable"...
                    }
                    result
                }
            }

        /**
         * Builds a TimeRange only when the receiver exists and both open and close are present and
         * parse; a null receiver, a missing bound or an unparseable bound all give null. The
         * return null inside the constructor arguments exits this function, not just the argument.
         */
        private fun OpenHoursEntity?.toTimeRange(): TimeRange? {
            var result: TimeRange? = null
            if (this?.open != null && this.close != null) {
                result = TimeRange(
                    fromTime = parseTime(this.open) ?: return null,
                    toTime = parseTime(this.close) ?: return null
                )
            }
            return result
        }
    }

    /**
     * Returns null for a null entity or an unrecognised network; otherwise every Station field is
     * filled, with empty strings or lists where the entity has no data.
     */
    fun toStation(entity: StationEntity?, params: List<FilterEntity>): Station? {
        if (entity == null) return null

        // Filter item names keyed by upper-cased value, used when no local string exists
        val fallback = params
            .flatMap { param ->
                param.items.map {
                    // Locale.ROOT keeps upper-casing independent of the device language, so a
                    // Turkish locale can't turn i into a dotted İ. Later lookups use each service
                    // code exactly as received, so only codes already in upper case can hit this
                    // table.
                    val locale = Locale.ROOT
                    val id = it.value.uppercase(locale)
                    val name = it.name
                    // Pairs with a blank name are dropped right after this, and when two filter
                    // items share a value, toMap keeps the last one.
                    id to name
                }.filter { it.second.isNotBlank() }
            }
            .toMap()
        Timber.v("Fallback is %s", fallback)

        // An unknown network is logged at debug level, and the elvis return then abandons the
        // whole station, so such stations never reach the domain layer.
        val stationNetwork = when (entity.network) {
            NetworkId.QQ8 -> StationNetwork.Q8
            NetworkId.F24 -> StationNetwork.F24
            NetworkId.IDS -> StationNetwork.IDS
            NetworkId.OKQ8 -> StationNetwork.OKQ8
            NetworkId.TANKA -> StationNetwork.TANKA
            else -> {
                Timber.d("Unknown station network '%s' - won't map!", entity.network)
                null
            }
        } ?: return null

        // Formats "street, postalCode city" while leaving out null parts. Street "Main 1", postal
        // "123 45" and city "Town" give "Main 1, 123 45 Town". A street alone gives "Main 1".
        // Blank postal-plus-city is dropped to avoid a trailing comma, and a null address gives an
        // empty string.
        val simpleAddress = entity.address?.let { address ->
            listOfNotNull(address.street, listOfNotNull(address.postalCode, address.city).joinToString(" ").takeIf { it.isNotBlank() })
                .joinToString(", ")
        }.orEmpty()

        val id = entity.id
        val name = entity.name
        val city = entity.address?.city.orEmpty()
        val location = entity.location.toLatLng()

        val resources = context.resources

        // Every service group below follows one pattern. A code with a local string resource gets
        // that localized label; otherwise the filter name from fallback is used; a code with
        // neither is dropped by mapNotNull. A null list on the entity stays null, which later
        // skips its section.
        val wash = entity.wash?.mapNotNull {
            when (it) {
                "CAR_WASH" -> R.string.CAR_WASH
                "CAR_WASH_24H" -> R.string.CAR_WASH_24H
                "CAR_WASH_DIY" -> R.string.CAR_WASH_DIY
                "CAR_WASH_SUBSCRIPTION" -> R.string.CAR_WASH_SUBSCRIPTION
                "CAR_WASH_QUICK_WASH" -> R.string.CAR_WASH_QUICK_WASH

                else -> null
            }?.let { stringRes ->
                StationServiceItem(group = ServiceGroupId.WASH, id = it, label = context.getString(stringRes))
            } ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.WASH, id = it, label = fallbackName) }
        }

        val fuel = entity.fuel?.mapNotNull {
            when (it) {
                "FUEL_VEHICLE_GAS" -> R.string.FUEL_VEHICLE_GAS
                "FUEL_GO_EASY_DIESEL_HIGH_SPEED" -> R.string.FUEL_GO_EASY_DIESEL_HIGH_SPEED
                "FUEL_AD_BLUE_CAR" -> R.string.FUEL_AD_BLUE_CAR
                "FUEL_ALKYLATE_2_T" -> R.string.FUEL_ALKYLATE_2_T
                "FUEL_ALKYLATE_4_T" -> R.string.FUEL_ALKYLATE_4_T
                "FUEL_DIESEL_BIO_HVO_100" -> R.string.FUEL_DIESEL_BIO_HVO_100
                "FUEL_GO_EASY_98_EXTRA" -> R.string.FUEL_GO_EASY_98_EXTRA
                "FUEL_GO_EASY_DIESEL_EXTRA" -> R.string.FUEL_GO_EASY_DIESEL_EXTRA
                "FUEL_AD_BLUE_TRUCK" -> R.string.FUEL_AD_BLUE_TRUCK
                "FUEL_GO_EASY_DIESEL" -> R.string.FUEL_GO_EASY_DIESEL
                "FUEL_GO_EASY_95" -> R.string.FUEL_GO_EASY_95
                "FUEL_ETANOL_E_85" -> R.string.FUEL_ETANOL_E_85

                else -> null
            }?.let { stringRes -> StationServiceItem(group = ServiceGroupId.FUEL, id = it, label = context.getString(stringRes)) }
                ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.FUEL, id = it, label = fallbackName) }
        }

        val charge = entity.charge?.mapNotNull {
            when (it) {
                "CHARGE_QUICK_CHARGE_50W" -> R.string.CHARGE_QUICK_CHARGE_50W
                "CHARGE_BELOW_22KW" -> R.string.CHARGE_BELOW_22KW
                "CHARGE_QUICK_CHARGE_150KW" -> R.string.CHARGE_QUICK_CHARGE_150KW
                "CHARGE_QUICK_CHARGE_300KW" -> R.string.CHARGE_QUICK_CHARGE_300KW

                else -> null
            }?.let { stringRes -> StationServiceItem(group = ServiceGroupId.CHARGE, id = it, label = context.getString(stringRes)) }
                ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.CHARGE, id = it, label = fallbackName) }
        }

        val rent = entity.rental?.mapNotNull {
            when (it) {
                "TRAILER_GENERAL_RENTAL" -> R.string.TRAILER_GENERAL_RENTAL
                "TRAILER_BOAT_RENTAL" -> R.string.TRAILER_BOAT_RENTAL
                "TRUCK_RENTAL" -> R.string.TRUCK_RENTAL
                "MINIBUS_RENTAL" -> R.string.MINIBUS_RENTAL
                "CAR_RENTAL" -> R.string.CAR_RENTAL
                "TRAILER_TOWING_CAR_RENTAL" -> R.string.TRAILER_TOWING_CAR_RENTAL

                else -> null
            }?.let { stringRes -> StationServiceItem(group = ServiceGroupId.RENT, id = it, label = context.getString(stringRes)) }
                ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.RENT, id = it, label = fallbackName) }
        }

        val food = entity.food?.mapNotNull {
            when (it) {
                "FOOD_BAKERY" -> R.string.FOOD_BAKERY
                "FOOD_SAUSAGE" -> R.string.FOOD_SAUSAGE
                "FOOD_SANDWITCH_AND_SALADS" -> R.string.FOOD_SANDWITCH_AND_SALADS
                "FOOD_STARBUCKS" -> R.string.FOOD_STARBUCKS
                "FOOD_COFFE" -> R.string.FOOD_COFFE
                "FOOD_HAMBURGER" -> R.string.FOOD_HAMBURGER

                else -> null
            }?.let { stringRes -> StationServiceItem(group = ServiceGroupId.FOOD, id = it, label = context.getString(stringRes)) }
                ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.FOOD, id = it, label = fallbackName) }
        }

        // SERVICE_SPOT is the only code in this group whose resource name differs from the code
        // itself.
        val service = entity.services?.mapNotNull {
            when (it) {
                "SERVICE_SPOT" -> R.string.SERVICE_BIKE_SERVICE_SPOT
                "SERVICE_TRUCKCENTER" -> R.string.SERVICE_TRUCKCENTER
                "SERVICE_TRANSIT" -> R.string.SERVICE_TRANSIT
                "SERVICE_MEDICINE" -> R.string.SERVICE_MEDICINE
                "SERVICE_AUTO_REPAIR" -> R.string.SERVICE_AUTO_REPAIR
                "SERVICE_CAR_LIFT" -> R.string.SERVICE_CAR_LIFT
                "SERVICE_WHEEL_ALIGNMENT" -> R.string.SERVICE_WHEEL_ALIGNMENT
                "SERVICE_WHEEL_CHANGE" -> R.string.SERVICE_WHEEL_CHANGE
                "SERVICE_DHL" -> R.string.SERVICE_DHL
                "SERVICE_LPG" -> R.string.SERVICE_LPG

                else -> null
            }?.let { stringRes -> StationServiceItem(group = ServiceGroupId.SERVICES, id = it, label = context.getString(stringRes)) }
                ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.SERVICES, id = it, label = fallbackName) }
        }

        // Attribute items keep the raw code as id, like every other group, so callers can match on
        // codes while showing the label.
        val attributes = entity.attributes?.mapNotNull {
            when (it) {
                "STATION_MANNED" -> R.string.STATION_MANNED
                "STATION_AUTOMATIC" -> R.string.STATION_AUTOMATIC
                "STATION_ALWAYS_OPEN" -> R.string.STATION_ALWAYS_OPEN
                "WASH_WITH_APP" -> R.string.WASH_WITH_APP
                "STATION_FUEL_BOAT" -> R.string.STATION_FUEL_BOAT
                "FUEL_WITH_APP" -> R.string.FUEL_WITH_APP

                else -> null
            }?.let { stringRes -> StationServiceItem(group = ServiceGroupId.ATTRIBUTES, id = it, label = context.getString(stringRes)) }
                ?: fallback[it]?.let { fallbackName -> StationServiceItem(group = ServiceGroupId.ATTRIBUTES, id = it, label = fallbackName) }
        }

        // Sections are added in a fixed order (wash, charge, fuel, rent, food, services,
        // attributes) that differs from the order they were computed in. A group that is null, or
        // ended empty after unmatched codes were dropped, gets no section at all.
        val serviceList = buildList {
            if (!wash.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_wash_service_icon,
                        name = resources.getString(R.string.WASH),
                        items = ArrayList(wash)
                    )
                )
            }

            if (!charge.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_charge_service_icon,
                        name = resources.getString(R.string.CHARGE),
                        items = ArrayList(charge)
                    )
                )
            }

            if (!fuel.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_fuel_service_icon,
                        name = resources.getString(R.string.FUEL),
                        items = ArrayList(fuel)
                    )
                )
            }

            if (!rent.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_rent_service_icon,
                        name = resources.getString(R.string.RENTAL),
                        items = ArrayList(rent)
                    )
                )
            }

            if (!food.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_food_service_icon,
                        name = resources.getString(R.string.FOOD),
                        items = ArrayList(food)
                    )
                )
            }

            if (!service.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_general_service_icon,
                        name = resources.getString(R.string.SERVICE),
                        items = ArrayList(service)
                    )
                )
            }

            if (!attributes.isNullOrEmpty()) {
                add(
                    StationService(
                        icon = R.drawable.station_details_attributes_icon,
                        name = resources.getString(R.string.ATTRIBUTE),
                        items = ArrayList(attributes)
                    )
                )
            }
        }

        // Weekday, Saturday and Sunday ranges are parsed independently, so one unparseable value
        // only nulls its own day.
        val openHours = entity.openHours.regularHours
        val times = StationOpeningTimes(
            weekday = openHours.weekday.toTimeRange(),
            saturday = openHours.saturday.toTimeRange(),
            sunday = openHours.sunday.toTimeRange()
        )

        // Missing phone numbers become an empty list rather than null.
        val phone = entity.phoneNumbers.orEmpty()

        // center stays null when the entity has no courtyard location, whereas pos is always
        // converted from entity.location.
        val courtyardLocation = entity.courtyardLocation?.toLatLngIgnoringZeroCoordinates()

        // The resolved network becomes the marker and the courtyard point becomes center; the
        // remaining fields are passed through as prepared above.
        return Station(
            id = id,
            name = name,
            address = simpleAddress,
            town = city,
            pos = location,
            marker = stationNetwork,
            center = courtyardLocation,
            services = serviceList,
            openingTimes = times,
            telephoneNumbers = phone
        )
    }
}
