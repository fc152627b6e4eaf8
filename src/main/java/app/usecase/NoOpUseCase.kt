/*
 * Navigation use case whose doInvoke ignores the UrlSource and does nothing.
 */
package app.usecase

internal object NoOpUseCase : NavigationUseCase() {
    override suspend fun doInvoke(arg: UrlSource) = Unit
}
