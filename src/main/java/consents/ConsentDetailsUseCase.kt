/*
 * Abstract no-input use case producing a flow of MobilityUser values.
 */
package consents

import app.rental.MobilityUser
import app.usecase.NoArgFlowUseCase

abstract class ConsentDetailsUseCase() :
    NoArgFlowUseCase<MobilityUser>()
