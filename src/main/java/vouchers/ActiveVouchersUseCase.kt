/*
 * Abstract use case producing a list of vouchers through ConfiguredUseCase.
 */
package vouchers

import app.model.Voucher
import app.usecase.ConfiguredUseCase

abstract class ActiveVouchersUseCase : ConfiguredUseCase<List<Voucher>>() {
}
