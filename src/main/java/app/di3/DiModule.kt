package app.di3

import org.koin.dsl.module

/**
 * PLACEHOLDER until di/DiModule.kt compiles: HomeScreenFeatureRegistry, ItemListProvider, CoroutineScopeHolder, HomeViewModel.
 */
val diModule = module { }
