package app.usecase

/**
 * Use cases that take a UrlSource and produce no result.
 */
internal abstract class NavigationUseCase : UseCase<UrlSource, Unit>()
