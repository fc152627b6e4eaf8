/*
 * A location use case that ignores every request and does nothing.
 */
package navigation5

object NoOpLocationUseCase : LocationUseCase() {
    override suspend fun doInvoke(request: NavigationRequest) {
        // No-op implementation
    }
}
