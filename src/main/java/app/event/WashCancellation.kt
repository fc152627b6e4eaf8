/*
 * Ties each cancellation reason to a fixed string code, and being sealed with singleton objects,
 * the set of reasons is closed, so each reason has exactly one instance.
 */
package app.event

/**
 * Reasons for cancelling a wash, each identified by its [code].
 */
public sealed class WashCancellation(public val code: String) {

    public data object PoorQuality : WashCancellation("wash_cancellation_poor_quality")
    public data object OneCarOnly : WashCancellation("wash_cancellation_could_be_only_one_car")
    public data object NoStation : WashCancellation("wash_cancellation_no_stations_nearby")
    public data object TooExpensive : WashCancellation("wash_cancellation_too_expansive")
    public data object TemporaryNotUsed : WashCancellation("wash_cancellation_will_not_use_it")
    /**
     * Catch-all for reasons outside the listed ones.
     */
    public data object Other : WashCancellation("wash_cancellation_other")
}
