package com.lordedex.api.impl.networking

import android.content.Context
import androidx.compose.animation.j_2
import androidx.compose.animation.k_2
import com.lordedex.api.data.verification.network.json.VeriffSession
import com.lordedex.api.impl.networking.repository.TripActivityRepository
import com.lordedex.api.impl.responses.CreditCard
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.impl.responses.Market
import com.lordedex.api.impl.responses.RentalDetail
import com.lordedex.api.impl.responses.Settings
import com.lordedex.api.impl.responses.Station
import com.lordedex.api.impl.responses.TripActivity
import com.lordedex.api.impl.responses.payment.StripePaymentSheetDetails
import com.lordedex.api.impl.responses.reservationcriteria.ReservationSteps
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.PaginatedObservable
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.Lordedex
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.RequestBuilderEmpty
import com.lordedex.api.utils.action
import com.lordedex.api.utils.`catch`
import com.lordedex.api.utils.complete
import kg.i0_2

/**
 * Wraps each suspend operation in a callback-style Request built on lordedexScope; paginated trip
 * lists go to tripActivityRepository instead.
 */
internal open class LordedexImpl(private val lordedexScope: i0_2,
                            private val tripActivityRepository: TripActivityRepository) : Lordedex {

    override fun getReservationSteps(
        `catch`: (Error) -> Unit,
        complete: (Map<Customer.ProfileMode, ReservationSteps>) -> Unit)
    : Request {
        // Typed builder: the value the action returns is what complete receives, so the generic
        // type must match the complete callback.
        val builder: RequestBuilder<Map<Customer.ProfileMode, ReservationSteps>> = k_2.d(lordedexScope)
        // The action only registers the call; whether and when it runs is decided by the builder
        // once build() is called.
        builder.action { getReservationSteps() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Reads the state flow's current value without suspending, so callers get whatever snapshot is
     * held at that moment.
     */
    override fun getSettings(): Settings = getSettingsStateFlow().value

    override suspend fun getStations(market: Market): List<Station> = getStationsSuspendImpl(this, market)

    override fun getStripePaymentSheetDetails(
        `catch`: (Error) -> Unit,
        complete: (StripePaymentSheetDetails) -> Unit
    ): Request {
        val builder: RequestBuilder<StripePaymentSheetDetails> = k_2.d(lordedexScope)
        builder.action { getStripePaymentSheetDetails() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getSupportPhoneNumber(
        `catch`: (Error) -> Unit,
        complete: (String) -> Unit
    ): Request {
        val builder: RequestBuilder<String> = k_2.d(lordedexScope)
        builder.action { getSupportPhoneNumber() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getTripActivityDetail(
        resource: TripActivity,
        `catch`: (Error) -> Unit,
        complete: (RentalDetail) -> Unit
    ): Request {
        val builder: RequestBuilder<RentalDetail> = k_2.d(lordedexScope)
        builder.action { getTripActivityDetail(resource) }
        // Unlike the other methods, complete is registered before catch here.
        builder.complete(complete)
        builder.`catch`(`catch`)
        return builder.build()
    }

    override fun getUpcomingTripActivities(
        `catch`: (Error) -> Unit,
        pageSize: Long,
        isCancelled: Boolean?,
        inProgress: Boolean,
        update: (List<TripActivity>) -> Unit
    ): PaginatedObservable<TripActivity> {
        // No builder here: paging and repeated update calls are left to the repository, and the
        // arguments keep the same order.
        return tripActivityRepository.getUpcomingTripActivities(`catch`, pageSize, isCancelled, inProgress, update)
    }

    override fun getVeriffSessionUrl(
        `catch`: (Error) -> Unit,
        complete: (VeriffSession) -> Unit
    ): Request {
        val builder: RequestBuilder<VeriffSession> = k_2.d(lordedexScope)
        builder.action { getVeriffSessionUrl() }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun linkBusinessProfile(
        activationCode: String,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        // RequestBuilderEmpty is used for operations with no result, so complete takes no
        // argument.
        val builder: RequestBuilderEmpty = j_2.b(lordedexScope)
        builder.action { linkBusinessProfile(activationCode) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun login(
        context: Context,
        userEmail: String,
        password: String,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = j_2.b(lordedexScope)
        builder.action { login(context, userEmail, password) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun logout(
        context: Context,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = j_2.b(lordedexScope)
        builder.action { logout(context) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun markPaymentCardInUse(
        paymentCard: CreditCard,
        `catch`: (Error) -> Unit,
        complete: () -> Unit
    ): Request {
        val builder: RequestBuilderEmpty = j_2.b(lordedexScope)
        builder.action { markPaymentCardInUse(paymentCard) }
        builder.`catch`(`catch`)
        builder.complete(complete)
        return builder.build()
    }
}
