package home

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/modules/home/HomeModule.kt and di/DiModule.kt compiles: home screen features, MigrationViaBankIdViewModel.
 */
val homeModule = module { }
