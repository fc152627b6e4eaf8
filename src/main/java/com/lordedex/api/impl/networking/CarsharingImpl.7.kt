package com.lordedex.api.impl.networking

import android.net.Uri
import android.util.SparseArray
import androidx.compose.animation.j_2
import androidx.compose.animation.k_2
import com.lordedex.api.impl.requests.VehicleConditionReport
import com.lordedex.api.impl.responses.FacilityFeedback
import com.lordedex.api.impl.responses.RatingReason
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.impl.responses.Vehicle
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each override forwards its arguments unchanged to the same-named call inside action. Errors go
 * to catch and the result goes to complete. The builder is then built into the returned Request.
 */
class CarsharingImpl : Carsharing {

    /**
     * Shared by every request in this class. The photo upload is launched directly in it, so that
     * job is a child of this scope and ends with it.
     */
    private val carSharingScope: CoroutineScope

    override fun lockVehicle(
        vehicle: Vehicle,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
        action(builder) {
            lockVehicle(vehicle)
        }
        catch(builder, catch)
        complete(builder) { complete() }
        return builder.build()
    }

    override fun rateRental(
        rental: Rental,
        score: Int,
        comment: String?,
        ratingReasons: List<RatingReason>,
        catch: (Error) -> Unit,
        complete: (Unit) -> Unit
    ): Request {
        val builder = k_2.d(carSharingScope)
        action(builder) {
            // The completion takes Unit here, so it is handed to complete directly.
            rateRental(rental, score, comment, ratingReasons)
        }
        catch(builder, catch)
        complete(builder, complete)
        return builder.build()
    }

    override fun refreshPricing(
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = j_2.b(carSharingScope)
        action(builder) {
            refreshPricing()
        }
        catch(builder, catch)
        complete(builder, complete)
        return builder.build()
    }

    override fun reportVehicleCondition(
        report: VehicleConditionReport,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = j_2.b(carSharingScope)
        action(builder) {
            reportVehicleCondition(report)
        }
        catch(builder) { error -> catch(error) }
        complete(builder, complete)
        return builder.build()
    }

    override fun revokeFacilitiesAccess(
        vin: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = j_2.b(carSharingScope)
        action(builder) {
            revokeFacilitiesAccess(vin)
        }
        catch(builder, catch)
        complete(builder, complete)
        return builder.build()
    }

    override fun saveDamagePhotos(
        vehicleConditionImages: SparseArray<Uri>,
        uuid: String,
        catch: (Error) -> Unit,
        complete: (Boolean) -> Unit
    ) {
        // Failures of the upload are reported through the catch callback
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (throwable is Error) catch(throwable)
        }
        // Runs on the IO dispatcher without a builder, so no Request is returned to cancel or
        // track it. complete(true) is called only after saveDamagePhotos returns without throwing,
        // and it runs on that IO thread.
        carSharingScope.launch(Dispatchers.IO + handler) {
            saveDamagePhotos(vehicleConditionImages, uuid)
            complete(true)
        }
    }

    override fun sendFacilityFeedback(
        comment: String,
        rating: Boolean,
        rentalId: Long?,
        customerId: Long,
        facilityId: Long,
        catch: (Error) -> Unit,
        complete: (FacilityFeedback) -> Unit
    ): Request {
        // The completion receives the FacilityFeedback produced by the action. rentalId may be
        // null and is passed through as is.
        val builder = k_2.d(carSharingScope)
        action(builder) {
            sendFacilityFeedback(comment, rating, rentalId, customerId, facilityId)
        }
        catch(builder, catch)
        complete(builder, complete)
        return builder.build()
    }

    override fun sendLocationFeedback(
        vehicleId: Long,
        locationFeedback: String,
        catch: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder = j_2.b(carSharingScope)
        action(builder) {
            sendLocationFeedback(vehicleId, locationFeedback)
        }
        catch(builder, catch)
        complete(builder, complete)
        return builder.build()
    }

}
