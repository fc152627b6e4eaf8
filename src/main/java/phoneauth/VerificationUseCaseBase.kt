/*
 * Use-case base that takes a verification code plus a sign-up flag and returns a String.
 */
package phoneauth

import app.usecase.UseCase

abstract class VerificationUseCaseBase : UseCase<VerificationUseCaseBase.Arg, String>() {

    data class Arg(val verificationCode: String, val isSignUp: Boolean)
}
