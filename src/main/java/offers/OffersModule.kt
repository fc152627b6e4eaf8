package offers

import org.koin.dsl.module

/**
 * Holds nothing: the vouchers and free products (VoucherRepository, VouchersViewModel,
 * FreeProductsViewModel) are registered in paymentModule (paymentmethods/PaymentModule).
 */
val offersModule = module { }
