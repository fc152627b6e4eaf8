package selnenex

import app.rental.AvailableCarsQuery
import app.rental.MobilityUser
import app.rental.RentalAddOn
import app.rental.ScheduledRental
import app.rental.ScheduledRentalCar
import app.rental.ScheduledRentalTimeSpec
import io.DamageReportRequest
import kotlinx.coroutines.flow.Flow
import rentalevents.RentalEventFlow
import rentalrequest.RentalRequest
import java.io.Serializable
import java.time.LocalDate
import java.time.ZoneId
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * The observe functions are suspend, so even obtaining their Flow needs a coroutine.
 */
interface SelneNexRepository {
    /**
     * Results typed Serializable must be cast by callers, and the compiler does not check which
     * type comes back.
     */
    suspend fun getRentalHistory(): Serializable

    suspend fun getPendingRentals(): Serializable

    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun getZoneId(): ZoneId

    suspend fun getTimeSpec(location: RentalLocation): ScheduledRentalTimeSpec

    suspend fun getRentalLocations(): List<ScheduledRentalCar>

    /**
     * Any? results give callers no typed outcome and may be null.
     */
    suspend fun reportDamage(request: DamageReportRequest): Any?

    fun getRentalEvents(): RentalEventFlow

    suspend fun observeUser(): Flow<MobilityUser>

    suspend fun startRental(request: RentalRequest): Any?

    suspend fun endRental(request: RentalRequest): Any?

    suspend fun logOut(): Any?

    suspend fun registerDriverLicense(licenseNumber: String, issuingCountry: String, validUntil: LocalDate): Any?

    suspend fun observeActiveRental(): Flow<ActiveRental>

    suspend fun getCurrentUser(): MobilityUser

    /**
     * Returns nothing, so a failure can only reach the caller as a thrown exception.
     */
    suspend fun cancelScheduledRental(rental: ScheduledRental)

    suspend fun getRentalQuote(rental: ScheduledRental): ScheduledRentalCarDetails

    suspend fun getAvailableCars(query: AvailableCarsQuery): Serializable

    suspend fun unlockCar(rentalId: String): Any?

    suspend fun resendVerificationCode(): Any?

    suspend fun logIn(verificationCode: String): MobilityUser

    suspend fun getCarAvailability(car: RentalCar): Serializable

    /**
     * Returns nothing, so a failed payment can only surface as a thrown exception.
     */
    suspend fun payForRental(car: RentalCar, addOns: List<RentalAddOn>, paymentMethod: PaymentMethod)

    suspend fun observeActiveRentalDetails(): Flow<ActiveRentalDetails>

    suspend fun extendRental(request: RentalRequest): Any?

    suspend fun updateScheduledRental(rental: ScheduledRental): ScheduledRentalCarDetails

    suspend fun getRentalPrice(request: RentalRequest): Serializable
}
