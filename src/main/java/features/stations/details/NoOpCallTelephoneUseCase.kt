/*
 * Phone-call use case that accepts any number and does nothing.
 */
package features.stations.details

internal object NoOpCallTelephoneUseCase : CallTelephoneUseCase() {
    override suspend fun doInvoke(input: String) {
        // no-op
    }
}
