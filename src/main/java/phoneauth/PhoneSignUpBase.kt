/*
 * Fixes the use-case types for phone sign-up: PhoneSignUp input and no result.
 */
package phoneauth

import app.auth.phone.PhoneSignUp
import app.usecase.UseCase

abstract class PhoneSignUpBase : UseCase<PhoneSignUp, Unit>()
