/*
 * Defines the fuel-session events as a sealed branch of WashState, so a when over WashState must
 * also handle each of these cases.
 */
package app.event

public sealed class FuelSessionState : WashState() {
    public data class FuelSessionStarted(
        public val pumpId: String,
        public val stationId: String,
        public val stationBrand: String = "EXAMPLEFUEL"
    ) : FuelSessionState()

    /**
     * Price and currency may be null, but litersFueled is always required.
     */
    public data class FuelSessionCompleted(
        public val pumpId: String,
        public val stationId: String,
        public val stationBrand: String = "EXAMPLEFUEL",
        public val price: Float?,
        public val currency: String?,
        public val litersFueled: Float
    ) : FuelSessionState()

    public data class FuelSessionCancelled(public val cancelled: Boolean) : FuelSessionState()

    /**
     * A single shared instance that carries no data.
     */
    public data object FuelSessionRecovery : FuelSessionState()
}
