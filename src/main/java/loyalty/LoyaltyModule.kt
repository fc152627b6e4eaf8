package loyalty

import org.koin.dsl.module

/**
 * PLACEHOLDER until the account part's membership definitions compiles: loyalty/membership.
 */
val loyaltyModule = module { }
