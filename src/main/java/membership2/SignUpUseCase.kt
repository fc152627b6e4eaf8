/*
 * Abstract use case taking MembershipConsentData as input and returning Unit.
 */
package membership2

import app.usecase.UseCase
import consent.MembershipConsentData

abstract class SignUpUseCase() : UseCase<MembershipConsentData, Unit>()
