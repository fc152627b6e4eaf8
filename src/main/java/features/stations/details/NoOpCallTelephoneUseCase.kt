package features.stations.details

/**
 * Accepts a number and does nothing; no dialer is opened.
 */
internal object NoOpCallTelephoneUseCase : CallTelephoneUseCase() {
    override suspend fun build(input: String) {
        // no-op
    }
}
