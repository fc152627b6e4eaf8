/*
 * Fetches active vouchers from the repository when doInvoke runs with its Unit parameter; any
 * failure is logged through Timber and then rethrown unchanged to the caller.
 */
package vouchers

import app.model.Voucher
import timber.log.Timber
import vouchers.domain.VoucherRepository

class ActiveVouchersUseCaseImpl(val repository: VoucherRepository) : ActiveVouchersUseCase() {
    override suspend fun doInvoke(params: Unit) = loadActiveVouchers()

    suspend fun loadActiveVouchers(): List<Voucher> {
        return try {
            repository.getActiveVouchers()
        } catch (thr: Throwable) {
            Timber.e(thr, "Failed to fetch active vouchers!")
            throw thr
        }
    }
}
