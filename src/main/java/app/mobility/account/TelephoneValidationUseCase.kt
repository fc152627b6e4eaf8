package app.mobility.account

import androidx.compose.runtime.internal.StabilityInferred
import app.rental.MobilityUser
import selnenex.SelneNexRepository

@StabilityInferred(parameters = 0)
internal class TelephoneValidationUseCase(
	private val userRepository: SelneNexRepository,
) : SaveMobilityUserUseCase() {

	override suspend fun doInvoke(arguments: ValidationCode) = build(arguments)

	/**
	 * Validates the telephone validation code provided by user and returns the mobility user
	 * afterwards.
	 */
	suspend fun build(code: ValidationCode): MobilityUser {
		// Validation runs first. If the repository then has no pending rental, checkNotNull throws
		// IllegalStateException rather than returning null.
		userRepository.validateTelephone(code.value)

		return checkNotNull(userRepository.getCurrentUser()) { "Null mobility user!" }
	}
}
