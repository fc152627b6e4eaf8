/*
 * Singleton navigation events under WashState. Each overrides toString to return its own object
 * name, which matches the default for a Kotlin data object, so the label stays fixed even if an
 * object is renamed.
 */
package app.event

public sealed class NavigationEvent : WashState() {
    public data object CustomerServiceNavigate : NavigationEvent() {
        override fun toString(): String = "CustomerServiceNavigate"
    }

    public data object FindStationMapNavigate : NavigationEvent() {
        override fun toString(): String = "FindStationMapNavigate"
    }

    public data object FindStationNavigationNavigate : NavigationEvent() {
        override fun toString(): String = "FindStationNavigationNavigate"
    }

    public data object MyCardsNavigate : NavigationEvent() {
        override fun toString(): String = "MyCardsNavigate"
    }

    public data object SnabbsaldoNavigate : NavigationEvent() {
        override fun toString(): String = "SnabbsaldoNavigate"
    }

    /**
     * Despite the Entered suffix, this object is grouped with the navigate events.
     */
    public data object TrailerEntered : NavigationEvent() {
        override fun toString(): String = "TrailerEntered"
    }

    public data object WashNavigate : NavigationEvent() {
        override fun toString(): String = "WashNavigate"
    }
}
