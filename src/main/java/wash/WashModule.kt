package wash

import org.koin.dsl.module

/**
 * PLACEHOLDER until the wash part's definitions compiles: the wash definitions (modules/: 17 definition objects) go here; app/di/wash/WashModules.kt (dialer countries) belongs to accountModule or onboarding.
 */
val washModule = module { }
