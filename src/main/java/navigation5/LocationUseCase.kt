/*
 * Base type for use cases that act on a NavigationRequest and return nothing.
 */
package navigation5

import app.usecase.UseCase

abstract class LocationUseCase : UseCase<NavigationRequest, Unit>()
