package com.lordedex.api.impl.networking

import androidx.compose.animation.k_2
import com.lordedex.api.impl.responses.Customer
import com.lordedex.api.interfaces.Carsharing
import com.lordedex.api.interfaces.Request
import com.lordedex.api.utils.RequestBuilder
import com.lordedex.api.utils.action
import com.lordedex.api.utils.catch_
import com.lordedex.api.utils.complete
import kg.CoroutineScope
import java.util.Date

// Each request builder below runs the matching suspending lookup in carSharingScope
// and reports the result or the error through the given callbacks.
open class CarsharingImpl(
    private val carSharingScope: CoroutineScope,
) : Carsharing {

    /**
     * The four lookups come in two overloads each; the ProfileMode overloads pass mode through
     * unchanged and otherwise match these.
     */
    override fun getAvailableEndDates(
        stationId: String,
        startTime: Date,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableEndDates(stationId, startTime) }
        builder.catch_(`catch`)
        // Both callbacks are attached before build(), so the returned Request already carries the
        // catch and complete handlers.
        builder.complete(complete)
        // The Request is returned to the caller rather than kept here, so this class holds no
        // per-request state.
        return builder.build()
    }

    /**
     * Besides stationId, the end times lookup takes both startTime and endDate, while end dates
     * take only startTime.
     */
    override fun getAvailableEndTimes(
        stationId: String,
        startTime: Date,
        endDate: Date,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableEndTimes(stationId, startTime, endDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Start dates are keyed by stationId alone; every other lookup needs a date or time as well.
     */
    override fun getAvailableStartDates(
        stationId: String,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableStartDates(stationId) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    /**
     * Start times take a startDate but no startTime, unlike the end date and end time lookups.
     */
    override fun getAvailableStartTimes(
        stationId: String,
        startDate: Date,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableStartTimes(stationId, startDate) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableEndDates(
        stationId: String,
        startTime: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableEndDates(stationId, startTime, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableEndTimes(
        stationId: String,
        startTime: Date,
        endDate: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableEndTimes(stationId, startTime, endDate, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartDates(
        stationId: String,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableStartDates(stationId, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }

    override fun getAvailableStartTimes(
        stationId: String,
        startDate: Date,
        mode: Customer.ProfileMode,
        `catch`: (com.lordedex.api.interfaces.Error) -> Unit,
        complete: (List<Date>) -> Unit
    ): Request {
        val builder: RequestBuilder = k_2.d(carSharingScope)
        builder.action { getAvailableStartTimes(stationId, startDate, mode) }
        builder.catch_(`catch`)
        builder.complete(complete)
        return builder.build()
    }
}
