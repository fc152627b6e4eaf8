/*
 * Fixes the use-case types for phone log-in: PhoneLogIn input and no result.
 */
package phoneauth

import app.auth.phone.PhoneLogIn
import app.usecase.UseCase

abstract class PhoneLogInBase : UseCase<PhoneLogIn, Unit>()
