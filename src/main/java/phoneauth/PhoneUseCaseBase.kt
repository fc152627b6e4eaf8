/*
 * Fixes the use-case types for starting phone auth: PhoneAuthInit input and a String result.
 */
package phoneauth

import app.auth.phone.PhoneAuthInit
import app.usecase.UseCase

abstract class PhoneUseCaseBase : UseCase<PhoneAuthInit, String>()
