package paymentmethods

import org.koin.dsl.module

/**
 * PLACEHOLDER until payments/di/PaymentModule.kt compiles: SplashViewModel and StartScreenResolver.
 */
val paymentModule = module { }
