/*
 * Use case that asks for the verification code to be sent again.
 */
package app.mobility.account

import app.usecase.ConfiguredUseCase

abstract class ResendVerificationCodeUseCase : ConfiguredUseCase<Unit>()
