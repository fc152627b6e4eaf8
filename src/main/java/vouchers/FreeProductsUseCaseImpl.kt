/*
 * Loads free products from the repository for doInvoke; any Throwable is logged with Timber, then
 * rethrown, so callers still see the failure.
 */
package vouchers

import app.model.FreeProduct
import timber.log.Timber
import vouchers.domain.VoucherRepository

class  FreeProductsUseCaseImpl(val repository: VoucherRepository) : FreeProductsUseCase() {
    override suspend fun doInvoke(params: Unit) = loadFreeProducts()

    suspend fun loadFreeProducts(): List<FreeProduct> {
        return try {
            repository.getFreeProducts()
        } catch (thr: Throwable) {
            Timber.e(thr, "Failed to fetch free products (rolling model)!")
            throw thr
        }
    }
}
