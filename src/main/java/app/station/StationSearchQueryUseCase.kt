/*
 * Base type for use cases that take a search string and return nothing.
 */
package app.station

import app.usecase.UseCase

abstract class StationSearchQueryUseCase : UseCase<String, Unit>()
