package payments

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/di/features/PaymentsModuleDefinition.kt compiles: payment methods, bank and fleet cards, OrderCardsViewModel.
 */
val paymentsModule = module { }
