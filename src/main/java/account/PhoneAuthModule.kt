package account

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di6/PhoneAuthModules.kt compiles: phone authentication.
 */
val phoneAuthModule = module { }
