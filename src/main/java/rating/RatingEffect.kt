/*
 * Abstract rating trigger: a no-argument flow use case typed with Unit.
 */
package rating

import app.usecase.NoArgFlowUseCase

abstract class RatingEffect : NoArgFlowUseCase<Unit>()
