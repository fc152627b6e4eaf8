package loyalty

import org.koin.dsl.module

/**
 * Holds nothing: the membership definitions (MembershipViewModel and its use cases) are registered
 * in accountModule (app/di6/AccountModules).
 */
val loyaltyModule = module { }
