package offers

import org.koin.dsl.module

/**
 * PLACEHOLDER until the payments part's voucher definitions compiles: VouchersViewModel, FreeProductsViewModel, VouchersRepositoryImpl.
 */
val offersModule = module { }
