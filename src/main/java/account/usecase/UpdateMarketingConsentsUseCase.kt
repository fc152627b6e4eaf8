/*
 * Sends marketing consents to the account service and returns the consents it gives back.
 */
package account.usecase

import timber.log.Timber

import account.MarketingConsents
import account2.AccountService

class UpdateMarketingConsentsUseCase(
	private val repository: AccountService
) : UpdateMarketingConsentsBase() {
	override suspend fun doInvoke(arg: MarketingConsents): MarketingConsents {
		return try {
			repository.updateMarketingConsents(arg)
		}
		catch (e: Throwable) {
			Timber.e(e, "Failed to update marketing consents!")
			// Rethrowing after logging keeps the original error visible to the caller instead of
			// swallowing it.
			throw e
		}
	}
}
