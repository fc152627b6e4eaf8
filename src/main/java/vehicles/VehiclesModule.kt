package vehicles

/**
 * The mobility aggregate, app/modules' appModule: the car-sharing repository and navigation
 * (AppModules), account (MobilityModule), active rental (purchaseModule), damage report
 * (FleetModule), the booking history's cards, the booking wizard (FeatureModules) and the mobility
 * view models.
 */
val vehiclesModule = app.modules.appModule
