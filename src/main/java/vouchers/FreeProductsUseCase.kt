/*
 * Abstract use case producing a list of free products through ConfiguredUseCase.
 */
package vouchers

import app.model.FreeProduct
import app.usecase.ConfiguredUseCase

abstract class FreeProductsUseCase : ConfiguredUseCase<List<FreeProduct>>()
