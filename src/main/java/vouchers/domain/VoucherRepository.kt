/*
 * Declares suspending reads of active vouchers and free products.
 */
package vouchers.domain

import app.model.FreeProduct
import app.model.Voucher

interface VoucherRepository {
    suspend fun getActiveVouchers(): List<Voucher>
    suspend fun getFreeProducts(): List<FreeProduct>
}
