/*
 * Exposes the repository's user flow as the concrete consent-details use case, passing it through
 * unchanged.
 */
package consents

import kotlinx.coroutines.flow.Flow
import app.rental.MobilityUser
import selnenex.SelneNexRepository

internal class ConsentDetailsFetcher(
    private val repository: SelneNexRepository
) : ConsentDetailsUseCase() {
    override suspend fun doInvoke(config: Unit): Flow<MobilityUser> {
        return repository.observeUser()
    }
}
