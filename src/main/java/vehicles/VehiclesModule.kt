package vehicles

import app.di.AppModules
import app.di.fleet.FleetModule
import app.mobility.di.MobilityModule
import app.purchase.di.purchaseModule
import injection2.FeatureModules
import org.koin.dsl.module

/**
 * The mobility aggregate: the car-sharing repository and navigation (AppModules), account
 * (MobilityModule), active rental (purchaseModule), damage report (FleetModule) and the booking
 * wizard (FeatureModules).
 */
val vehiclesModule = module {
    includes(
        AppModules.module,
        MobilityModule.module,
        purchaseModule,
        FleetModule.module,
        FeatureModules.featureModule,
    )
}
