/*
 * Fixed set of wash cancellation feedback answers, each pairing a string resource shown to the
 * user with the WashCancellation value sent for tracking.
 */
package se.q8.mobileapp.features.wash.presentation.feedback

import androidx.annotation.Keep
import androidx.annotation.StringRes
import app.event.WashCancellation
import se.q8.mobileapp.R

@Keep
enum class CancellationReasonItem(@StringRes val text: Int, val trackingValue: WashCancellation) {
    TOO_EXPENSIVE(
        R.string.wash_cancellation_feedback_answer_too_expensive,
        WashCancellation.TooExpensive,
    ),
    POOR_QUALITY(
        R.string.wash_cancellation_feedback_answer_poor_quality,
        WashCancellation.PoorQuality,
    ),
    ONE_CAR_ONLY(
        R.string.wash_cancellation_feedback_answer_one_car_only,
        WashCancellation.OneCarOnly,
    ),
    NO_STATION_NEARBY(
        R.string.wash_cancellation_feedback_answer_no_station_nearby,
        WashCancellation.NoStation
    ),
    TEMPORARY_NOT_USED(
        R.string.wash_cancellation_feedback_answer_temporary_not_used,
        WashCancellation.TemporaryNotUsed,
    ),
    /**
     * OTHER is declared last, so it comes last when iterating the entries in declaration order.
     */
    OTHER(
        R.string.wash_cancellation_feedback_answer_other,
        WashCancellation.Other
    ),
}
