/*
 * Base type for no-argument flow use cases whose result is a single string.
 */
package app.station

import app.usecase.NoArgFlowUseCase

abstract class StringUseCase : NoArgFlowUseCase<String>()
