/*
 * Configured use case type yielding a list of purchase products.
 */
package app.history

import app.usecase.ConfiguredUseCase
import purchase.model.PurchaseProduct

abstract class PurchaseHistoryUseCase : ConfiguredUseCase<List<PurchaseProduct>>()
