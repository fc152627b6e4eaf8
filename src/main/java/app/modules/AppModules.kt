/*
 * Builds the root Koin module, appModule, which pulls in the definitions of seven other modules,
 * so loading appModule alone registers all of them.
 */
package app.modules

import app.di.AppModules
import app.di.fleet.FleetModule
import app.mobility.account.LogOutUseCase
import app.mobility.di.MobilityModule
import app.modules.cards.CardsModule
import app.purchase.di.purchaseModule
import app.viewmodels.viewModelModule
import injection2.FeatureModules
import org.koin.dsl.module

// Built but never included in appModule.
private val logOutModule =
  module {
    single<LogOutUseCase>(definition = dummyLogOutProvider)
  }

val appModule =
  module {
    // Each listed module adds its definitions to appModule, and none of them is scoped or loaded
    // conditionally here.
    includes(
      AppModules.module,
      MobilityModule.module,
      purchaseModule,
      FleetModule.module,
      CardsModule.cardsModule,
      FeatureModules.featureModule,
      viewModelModule,
    )
  }
