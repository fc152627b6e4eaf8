/*
 * Adapts a lazily built LordedexWrapper client to the SelneNexRepository interface and turns
 * stations, bookings, rentals, vehicle types and damage options into the app's mobility models.
 * Most methods pass ids straight to the wrapper and replace missing response fields with empty
 * strings, zero or null. Times cross the boundary through the injected zoneId: local date-times go
 * out as instants or UTC strings, and server timestamps come back shifted into zoneId. Cancelling
 * or paying for a booking emits on a shared EventFlow, and the active-rental details flow is built
 * on top of the active-rental flow.
 */
package lordedex

import android.app.Application

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.GlobalConfig
import com.lordedex.api.impl.requests.ScheduledRentalRequest
import com.lordedex.api.impl.responses.Door
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.VehicleType

import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

import timber.log.Timber

import addons.toActiveRentalExtendedSection
import app.rental.AvailableCarsQuery
import app.rental.ScheduledRental2
import app.rental.MobilityUser
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import app.rental.ScheduledRentalCarOverview
import app.rental.ScheduledRentalTimeSpec
import customers.toMobilityUser
import io.DamageReportRequest
import flow3.EventFlow
import serialization.toScheduledRentalCarOverview

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.core.domain.model.SimpleUiLocation
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageLocation
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageOccurrence
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageType
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

import selnenex.SelneNexRepository

/**
 * Holds no cached domain data. The only state kept is the lazily created wrapper and the
 * bookingEvents flow, so each call queries the wrapper again.
 */
class MobilityRepositoryImpl(
    private val config: GlobalConfig,
    private val application: Application,
    private val objectMapper: ObjectMapper,
    private val zoneId: ZoneId,
) : SelneNexRepository {

    /**
     * The wrapper is constructed on first access through api, not when the repository is created.
     * Kotlin's default lazy is synchronized, so concurrent first calls share one instance.
     */
    private val apiLazy: Lazy<LordedexWrapper> = lazy {
        LordedexWrapper(config, application, objectMapper)
    }

    /**
     * Fetches the markets on every call. An empty list is logged and thrown as a RuntimeException.
     * With two or more markets it logs a warning and uses the first, so callers always work
     * against a single market.
     */
    private suspend fun getMarket(): Market {
        val markets = api.getMarkets()
        val market = when (markets.size) {
            0 -> {
                Timber.e("No Lordedex market available!")
                throw RuntimeException("No Lordedex market available!")
            }
            1 -> markets.first()
            else -> {
                Timber.w("More than 1 market available (%d). Returning first!", markets.size)
                markets.first()
            }
        }
        return market
    }

    private val api: LordedexWrapper get() = apiLazy.value

    /**
     * Emitted with no payload after cancelScheduledRental and payForRental succeed.
     * getRentalEvents hands out this same instance, so subscribers learn that bookings changed and
     * must reload the bookings themselves.
     */
    val bookingEvents: EventFlow = EventFlow()

    override fun getZoneId(): ZoneId = zoneId

    override fun getRentalEvents(): EventFlow = bookingEvents

    /**
     * Resolves the market first, because each RentalLocation keeps market.id. getTimeSpec later
     * uses that id as location.marketId. A station with no formatted address gets an empty string.
     */
    override suspend fun getRentalLocations(): List<RentalLocation> {
        val market = getMarket()
        return api.getStations(market).map { station ->
            Timber.d("Mobility station: %s", station)
            RentalLocation(
                station.id,
                market.id,
                station.selectedCarsharingService,
                station.name,
                LatLng(
                    station.location.latitude,
                    station.location.longitude
                ),
                station.location.formattedAddress ?: ""
            )
        }
    }

    /**
     * Activities that toScheduledRentalCarOverview cannot convert come back as null and are
     * dropped.
     */
    override suspend fun getPendingRentals(): List<ScheduledRentalCarOverview> {
        return api.getUpcomingBookings().mapNotNull { activity ->
            activity.toScheduledRentalCarOverview(zoneId)
        }
    }

    /**
     * The start times are parsed as ISO zoned strings, so a value without an offset throws. Each
     * one is moved to the same instant in zoneId and then made local. For example, 10:00Z with
     * zoneId at +02:00 becomes local 12:00.
     */
    override suspend fun getTimeSpec(location: RentalLocation): ScheduledRentalTimeSpec {
        val details = api.getAvailableRentalTimeBlocks(location.marketId, location.id, zoneId)
        val startBlockTime = ZonedDateTime.parse(details.startBlockTime)
        val maxStartTime = ZonedDateTime.parse(details.maxStartDatetime)
        val minDuration = Duration.ofMinutes(details.minRentalDuration.toLong())
        // The maximum duration is blocks times block size. For example, 8 blocks of 30 minutes
        // gives 240 minutes. The Long multiplication keeps large products from overflowing Int.
        val maxDuration = Duration.ofMinutes(
            details.maxNumberBlocksAllowed.toLong() * details.blockSizeInMinutes
        )
        return ScheduledRentalTimeSpec(
            location,
            startBlockTime.withZoneSameInstant(zoneId).toLocalDateTime(),
            maxStartTime.withZoneSameInstant(zoneId).toLocalDateTime(),
            minDuration,
            maxDuration
        )
    }

    /**
     * Unconvertible activities are dropped, and the rest are ordered newest first by start time.
     */
    override suspend fun getRentalHistory(): List<ScheduledRentalCarOverview> {
        return api.getPastBookings()
            .mapNotNull { activity ->
                activity.toScheduledRentalCarOverview(zoneId)
            }
            .sortedByDescending { it.startTime }
    }

    /**
     * The boolean is true only for DuringRental. Every other occurrence value is sent as false.
     */
    override suspend fun reportDamage(request: DamageReportRequest) {
        api.reportDamage(
            request.rental.vehicleId,
            request.rental.id,
            request.occurrence == DamageOccurrence.DuringRental,
            request.location.id,
            request.type.id
        )
    }

    /**
     * Null customers are skipped rather than mapped, so the flow emits nothing while no customer
     * is available instead of emitting null.
     */
    override suspend fun observeUser(): Flow<MobilityUser> {
        return api.observeCustomer().mapNotNull { customer ->
            customer?.toMobilityUser()
        }
    }

    override suspend fun lockCar(session: ActiveRental) {
        api.lockVehicle(session.vehicleId)
    }

    override suspend fun unlockCar(session: ActiveRental) {
        api.unlockVehicle(session.vehicleId)
    }

    override suspend fun logOut() {
        api.logOut()
    }

    /**
     * The date becomes the instant of local midnight in zoneId. With zoneId at +02:00, that is
     * 22:00 UTC on the previous day.
     */
    override suspend fun registerDriverLicense(s: String, s2: String, date: LocalDate) {
        api.saveDrivingLicense(s, s2, date.atStartOfDay(zoneId).toInstant())
    }

    /**
     * The first map turns cancelled, inactive and completed rentals into null. The second map also
     * yields null when the vehicle or scheduledRental is missing. Both cases are logged, so a
     * single null covers "no active rental" and "unmappable rental".
     */
    override suspend fun observeActiveRental(): Flow<ActiveRental?> {
        return api.observeRental().map { rental ->
            if (rental == null || rental.isCancelled || !rental.isActive() || rental.isCompleted) null else rental
        }.map { rental ->
            if (rental == null) return@map null

            val vehicle = rental.vehicle
            val scheduledRental = rental.scheduledRental

            if (vehicle == null) {
                Timber.e("Cannot map Rental(id=%d) due to null vehcile!", rental.id)
                null

            } else if (scheduledRental == null) {
                Timber.e("Cannot map Rental(id=%d) due to null scheduledRental!", rental.id)
                null

            } else {
                // The plate keeps only letters and digits, so "ABC 123" becomes "ABC123". A
                // missing request id becomes 0L. The car counts as unlocked only when the door
                // status is exactly UNLOCKED. The last two arguments are always false and an empty
                // string.
                ActiveRental(
                    rental.id,
                    rental.scheduledRentalRequestId ?: 0L,
                    vehicle.id,
                    vehicle.licensePlateNumber?.filter { it.isLetterOrDigit() }
                        ?: "",

                    vehicle.vehicleType.toString(),
                    scheduledRental.startsOnDate.toInstant()
                        .atZone(zoneId).toLocalDateTime(),
                    scheduledRental.endsOnDate.toInstant()
                        .atZone(zoneId).toLocalDateTime(),
                    vehicle.vehiclePicAbsoluteUrl ?: "",
                    vehicle.door?.doorStatus == Door.DoorStatus.UNLOCKED,
                    false,
                    ""
                )
            }
        }
    }

    /**
     * When the user is not logged in, this returns null before getCustomer is called.
     */
    override suspend fun getCurrentUser(): MobilityUser? {
        if (!api.isLoggedIn()) {
            return null
        }
        return api.getCustomer()?.toMobilityUser()
    }

    /**
     * The event is emitted only after the cancel call returns. If the cancel throws, observers are
     * not notified.
     */
    override suspend fun cancelScheduledRental(booking: ScheduledRental2) {
        api.cancelUpcomingTrip(booking.tripId)
        bookingEvents.emit()
    }

    /**
     * A missing vehicle type gives empty motor and transmission names and zero passengers. A
     * missing price amount or currency gives 0.0 or an empty string.
     */
    override suspend fun getRentalQuote(booking: ScheduledRental2): ScheduledRentalCarDetails {
        val rental = api.getScheduledRental(booking.tripId)
        return ScheduledRentalCarDetails(
            booking,
            rental.vehicleType?.motorType?.name ?: "",
            rental.vehicleType?.transmissionType?.name ?: "",
            rental.vehicleType?.maximumNumberOfPassengers ?: 0,
            rental.price.amount ?: 0.0,
            rental.price.currency ?: ""
        )
    }

    /**
     * Each price estimate is looked up using the vehicle type itself as the map key. A type with
     * no estimate, or with an estimate that has no amount, is logged and left out, so the list can
     * be shorter than result.types.
     */
    override suspend fun getAvailableCars(query: AvailableCarsQuery): List<RentalCar> {
        val result = api.getAvailableCars(query.location.id, query.startTime, query.endTime, zoneId)
        return result.types.mapNotNull { type ->
            val price = result.estimates[type]
            val amount = price?.amount
            if (amount == null) {
                Timber.w("Null price amount for %s! Cannot map to RentalCar!", type)
                null
            } else {
                RentalCar(
                    type.vehicleTypeId,
                    type.serviceId ?: "",
                    query.location,
                    type.vehicleDisplayName ?: "",
                    type.motorType?.name ?: "",
                    type.transmissionType?.name ?: "",
                    type.maximumNumberOfPassengers ?: 0,
                    query.startTime,
                    query.endTime,
                    amount,
                    price.currency ?: "",
                    type.imageUrlString ?: "",
                )
            }
        }
    }

    /**
     * The fetched vehicle type is not returned. The false flag differs from the true used in
     * getPastBookingDetails.
     */
    suspend fun fetchVehicleType(s: String) {
        api.getVehicleType(s, false)
    }

    override suspend fun resendVerificationCode() {
        api.resendActivationCode()
    }

    /**
     * The customer is read right after logIn. If it is null, a RuntimeException is thrown even
     * though the login call succeeded.
     */
    override suspend fun logIn(token: String): MobilityUser {
        api.logIn(token)
        return (api.getCustomer()
            ?: throw RuntimeException("Lordedex did log in but customer is null!")
                ).toMobilityUser()
    }

    override suspend fun getCarAvailability(car: RentalCar): List<RentalAddOn> {
        return api.getAvailableRentalAddons(
            car.rentalLocation.id,
            car.id,
            car.serviceId,
            car.startTime,
            car.endTime,
            zoneId
        ).map { addOn ->
            addOn.toActiveRentalExtendedSection()
        }
    }

    /**
     * The order matters. The card is registered and logged first, then the rental is created, then
     * bookingEvents fires. If creation throws, the card stays registered and no event is emitted.
     */
    override suspend fun payForRental(car: RentalCar, addOns: List<RentalAddOn>, paymentMethod: PaymentMethod) {
        val card = api.addPaymentCard(application, paymentMethod.id)

        Timber.i("Set card %s as active card in Lordedex (id=%d).", paymentMethod.id, card.id)

        val addOnRequests = addOns.map { addOn ->
            ScheduledRentalRequest.AddOnRequest(addOn.id, true)
        }

        // Each local time is read in zoneId and sent as a UTC offset string. For example, local
        // 12:00 with zoneId at +02:00 becomes T10:00Z. Every chosen add-on is sent with its flag
        // set to true.
        val request = ScheduledRentalRequest(
            car.rentalLocation.id,
            car.id,
            car.serviceId,
            car.startTime.atZone(zoneId).toInstant().atOffset(ZoneOffset.UTC).toString(),
            car.endTime.atZone(zoneId).toInstant().atOffset(ZoneOffset.UTC).toString(),
            addons = addOnRequests
        )

        val scheduledRental = api.createScheduledRental(request)

        Timber.i("Did schedule rental: %s", scheduledRental)

        bookingEvents.emit()
    }

    /**
     * Every emission of a non-null active rental triggers one getScheduledRental request using
     * scheduledRentalId. When the active rental had no request id, that value is 0L. A null active
     * rental passes through as null without any request.
     */
    override suspend fun observeActiveRentalDetails(): Flow<ActiveRentalDetails?> {
        return observeActiveRental().map { activeRental ->
            if (activeRental == null) return@map null

            val rental = api.getScheduledRental(activeRental.scheduledRentalId)

            val price = Price(
                rental.price.amount ?: 0.0,
                rental.price.currency ?: ""
            )

            // The end location falls back to the start location, so the details always include a
            // location.
            val endLocation = rental.endLocation ?: rental.startLocation
            val location = SimpleUiLocation(
                LatLng(endLocation.latitude, endLocation.longitude),
                endLocation.displayName ?: "",
                endLocation.formattedAddress ?: ""
            )

            val addOns = rental.addons?.map { addOn ->
                addOn.toActiveRentalExtendedSection()
            } ?: emptyList()

            ActiveRentalDetails(activeRental, price, location, addOns)
        }
    }

    override suspend fun endRental(rental: ActiveRental) {
        api.endRental(rental.scheduledRentalId)
    }

    override suspend fun validateTelephone(code: String) {
        api.validateTelephoneNumber(code)
    }

    /**
     * The vehicle type is resolved in three ways: it is taken from the details when present,
     * fetched by id otherwise, and left null when there is no id. A failed fetch is logged and
     * gives null, so the booking details are still returned, with empty motor and transmission
     * fields and zero passengers.
     */
    override suspend fun getPastBookingDetails(booking: ScheduledRental2): ScheduledRentalCarDetails {
        val rentalDetail = api.getTripActivityDetail(booking.tripId)
        val vehicle = rentalDetail.vehicle
        val vehicleTypeId = vehicle?.vehicleTypeId

        // The rental details may lack the vehicle type; fall back to fetching it by id.
        val vehicleType: VehicleType? = if (vehicle != null && vehicle.vehicleType != null) {
            // The cast is safe: an embedded type that is not a VehicleType becomes null and does
            // not fall back to the fetch.
            vehicle.vehicleType as? VehicleType
        } else if (vehicleTypeId != null) {
            Timber.i(
                "Vehicle type is null on rental details for trip id = %d. Will attempt to fetch by vehicleTypeId.",
                booking.tripId
            )
            runCatching {
                api.getVehicleType(vehicleTypeId, true)
            }.onFailure { error ->
                Timber.e(error, "Failed to fetch vehicle type for %s (trip id %d)", vehicleTypeId, booking.tripId)
            }.getOrNull()
        } else {
            Timber.w("Vehicle type id is null on rental details for trip id %d!", booking.tripId)
            null
        }

        // The charge is preferred over the fare, field by field. A chargeAmount whose amount is
        // null still falls back to the fare amount, and to 0.0 if that is missing too.
        return ScheduledRentalCarDetails(
            booking,
            vehicleType?.motorType?.name ?: "",
            vehicleType?.transmissionType?.name ?: "",
            vehicleType?.maximumNumberOfPassengers ?: 0,

            rentalDetail.chargeAmount?.amount ?: rentalDetail.fareAmount?.amount ?: 0.0,
            rentalDetail.chargeAmount?.currency ?: rentalDetail.fareAmount?.currency ?: ""
        )
    }

    /**
     * Builds damage report options. Each condition location and condition type uses name, falling
     * back to nameDisplay. Entries with neither are logged and dropped. A location whose named
     * condition types end up null or empty is also dropped. A missing location list yields an
     * empty result.
     */
    override suspend fun getRentalReceipt(session: ActiveRental): List<DamageReportOption> {
        val details = api.getDamageReportOptions(session.vehicleId)
        return details.vehicleConditionLocations?.mapNotNull { location ->
            val name = location.name ?: location.nameDisplay
            if (name == null) {
                Timber.w("Failed to map to DamageReportOption due to null name in %s", location)
                null
            } else {
                location.conditionTypes?.mapNotNull { type ->
                    val typeName = type.name ?: type.nameDisplay
                    if (typeName == null) {
                        Timber.w("Failed to map to DamageType due to null name in %s", type)
                        null
                    } else {
                        DamageType(type.id, typeName)
                    }
                }.let { damageTypes ->
                    if (damageTypes.isNullOrEmpty()) {
                        Timber.w("Failed to map to DamageReportOption due to empty list of damage types in %s", location)
                        null
                    } else {
                        DamageReportOption(DamageLocation(location.id, name), damageTypes)
                    }
                }
            }
        } ?: emptyList()
    }
}
