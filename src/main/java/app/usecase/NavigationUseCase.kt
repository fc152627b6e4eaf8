/*
 * Base for use cases that act on a UrlSource and return nothing.
 */
package app.usecase

abstract class NavigationUseCase : UseCase<UrlSource, Unit>()
