/*
 * Base type for use cases that take a WashLimit and return a list of WashProduct.
 */
package app.wash2

import app.usecase.UseCase
import app.wash.WashProduct

abstract class PurchasedWashProductsUseCase : UseCase<WashLimit, List<WashProduct>>()
