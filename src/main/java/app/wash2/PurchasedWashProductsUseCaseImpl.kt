/*
 * Fetches purchased wash products from the repository by unwrapping the limit from WashLimit; a
 * null limit is passed through as null.
 */
package app.wash2

import app.wash.domain.WashRepository

class PurchasedWashProductsUseCaseImpl(private val washRepository: WashRepository) :
    PurchasedWashProductsUseCase() {

    override suspend fun doInvoke(arg: WashLimit) = washRepository.getPurchasedWashProducts(arg.limit)
}
