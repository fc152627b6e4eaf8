/*
 * Base type for configured use cases yielding AvailableWashProducts, extended by
 * GetWashProductOffersUseCaseImpl.
 */
package app.wash2

import app.usecase.ConfiguredUseCase
import app.wash.AvailableWashProducts

abstract class WashProductOffersUseCase : ConfiguredUseCase<AvailableWashProducts>()
