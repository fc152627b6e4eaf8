/*
 * Declares the contract for a car-rental backend. One-shot operations are suspend functions that
 * return a result or Unit. State that changes over time comes as streams: a Flow of the user, of
 * the active rental and of its details, plus an EventFlow of rental events. Scheduled rentals are
 * handled through ScheduledRental2 and its overview and details types, and ongoing ones through
 * ActiveRental. Only getZoneId and getRentalEvents are non-suspending.
 */
package selnenex

import app.rental.AvailableCarsQuery
import app.rental.MobilityUser
import app.rental.ScheduledRental2
import app.rental.ScheduledRentalCarOverview
import app.rental.ScheduledRentalTimeSpec
import flow3.EventFlow
import io.DamageReportRequest
import kotlinx.coroutines.flow.Flow
import java.time.LocalDate
import java.time.ZoneId
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.damage.domain.model.DamageReportOption
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

interface SelneNexRepository {
    /**
     * Past bookings, newest first as the service returns them.
     */
    suspend fun getRentalHistory(): List<ScheduledRentalCarOverview>

    /**
     * Shares its element type with getRentalHistory, so both lists carry the same overview model.
     */
    suspend fun getPendingRentals(): List<ScheduledRentalCarOverview>

    /**
     * This is a plain function, so callers can read the zone without being inside a coroutine.
     */
    fun getZoneId(): ZoneId

    suspend fun getTimeSpec(location: RentalLocation): ScheduledRentalTimeSpec

    /** The pick-up stations of the first market. */
    suspend fun getRentalLocations(): List<RentalLocation>

    suspend fun reportDamage(request: DamageReportRequest)

    /** The damage locations and types the vehicle of the rental can be reported with. */
    suspend fun getRentalReceipt(rental: ActiveRental): List<DamageReportOption>

    fun getRentalEvents(): EventFlow

    /**
     * Suspends before handing back the Flow, so callers need a coroutine even to obtain the
     * stream, and again to collect it.
     */
    suspend fun observeUser(): Flow<MobilityUser>

    suspend fun endRental(rental: ActiveRental)

    suspend fun logOut()

    suspend fun registerDriverLicense(licenseNumber: String, referenceNumber: String, validUntil: LocalDate)

    /** Checks the SMS code sent to the customer's phone. */
    suspend fun validateTelephone(code: String)

    /**
     * The element type is nullable, so collectors must handle null emissions.
     */
    suspend fun observeActiveRental(): Flow<ActiveRental?>

    suspend fun getCurrentUser(): MobilityUser?

    suspend fun cancelScheduledRental(rental: ScheduledRental2)

    /**
     * Returns the same details type as getPastBookingDetails, and both take a ScheduledRental2.
     */
    suspend fun getRentalQuote(rental: ScheduledRental2): ScheduledRentalCarDetails

    suspend fun getPastBookingDetails(rental: ScheduledRental2): ScheduledRentalCarDetails

    suspend fun getAvailableCars(query: AvailableCarsQuery): List<RentalCar>

    suspend fun unlockCar(rental: ActiveRental)

    suspend fun lockCar(rental: ActiveRental)

    suspend fun resendVerificationCode()

    /**
     * Takes a verification code and returns the signed-in MobilityUser; resendVerificationCode
     * takes no arguments and returns nothing.
     */
    suspend fun logIn(verificationCode: String): MobilityUser

    suspend fun getCarAvailability(car: RentalCar): List<RentalAddOn>

    suspend fun payForRental(car: RentalCar, addOns: List<RentalAddOn>, paymentMethod: PaymentMethod)

    suspend fun observeActiveRentalDetails(): Flow<ActiveRentalDetails?>
}
