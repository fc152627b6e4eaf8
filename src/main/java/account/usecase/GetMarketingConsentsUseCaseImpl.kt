/*
 * Fetches marketing consents from the account service. A failure is logged with Timber and then
 * rethrown unchanged by getOrThrow, so callers still see the original exception.
 */
package account.usecase

import account.MarketingConsents
import account2.AccountService
import androidx.compose.runtime.internal.StabilityInferred
import timber.log.Timber

@StabilityInferred(parameters = 0)
class GetMarketingConsentsUseCaseImpl(
    private val repository: AccountService
) : MarketingConsentsUseCase() {
    override suspend fun doInvoke(source: Unit): MarketingConsents {
        return fetchMarketingConsents()
    }

    private suspend fun fetchMarketingConsents(): MarketingConsents {
        return runCatching {
            repository.getMarketingConsents()
        }.onFailure { error ->
            Timber.e(error, "Failed to fetch marketing consents!")
        }.getOrThrow()
    }
}
