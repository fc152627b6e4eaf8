/*
 * Use case type turning a PurchaseProduct into its PurchaseInfo.
 */
package app.history

import app.usecase.UseCase
import purchase.model.PurchaseInfo
import purchase.model.PurchaseProduct

abstract class PurchaseInfoUseCase : UseCase<PurchaseProduct, PurchaseInfo>() {

}
