/*
 * Wash events under WashState: singletons for legacy migration and subscription cancellation, plus
 * data classes carrying a cancellation reason or a purchased WashProduct2.
 */
package app.event

import app.wash.WashProduct2

public sealed class WashEvent : WashState() {
    public data object LegacyWashMigrationBegin : WashEvent() {
        override fun toString(): String = "LegacyWashMigrationBegin"
    }

    public data object LegacyWashMigrationComplete : WashEvent() {
        override fun toString(): String = "LegacyWashMigrationComplete"
    }

    public data class WashCancellationReason(
        public val reason: app.event.WashCancellation,
    ) : WashEvent()

    /**
     * Data-class equality and toString cover both fields, and stationBrand falls back to a fixed
     * brand string when it is omitted.
     */
    public data class WashPurchaseCompleted(
        public val product: WashProduct2,
        public val stationBrand: String = "OKQ8",
    ) : WashEvent()

    public data class WashPurchaseStarted(
        public val product: WashProduct2,
        public val stationBrand: String = "OKQ8",
    ) : WashEvent()

    public data object WashSubscriptionCancelled : WashEvent() {
        override fun toString(): String = "WashSubscriptionCancelled"
    }
}
