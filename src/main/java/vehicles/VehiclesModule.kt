package vehicles

import org.koin.dsl.module

/**
 * PLACEHOLDER until app/modules/AppModules.kt compiles: the mobility aggregate (MobilityModule, PurchaseModules, FleetModule, CardsModule, FeatureModules).
 */
val vehiclesModule = module { }
