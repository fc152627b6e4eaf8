package app.event

/**
 * Screen views sent to analytics when a screen is entered.
 */
public sealed class TrackingEvent : WashState() {
    public data object MigrationViaBankId : TrackingEvent()
}
