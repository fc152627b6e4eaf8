package injection2

import app.rental.usecase.AddOnsUseCase
import app.rental.usecase.CarListUseCase
import app.rental.usecase.LocationUseCase
import app.rental.usecase.LocationsUseCase
import app.rental.usecase.RentalSummaryBuilder
import app.rental.usecase.ScheduleCarRentalUseCase
import mobility.rent.singletons.CarListViewModel
import mobility.rent.singletons.CheckoutViewModel
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.PaymentViewModel
import mobility.rent.singletons.RentalAddOnsListViewModel
import mobility.rent.singletons.RentalLocationViewModel
import mobility.rent.singletons.RentalWizardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registers each rental use case and view model once, keyed by the type each entry names. The
 * definition objects' names do not match the types they build, so they are paired by return type.
 */
object FeatureModules {
    val featureModule: Module = module {
        factory<LocationsUseCase>(definition = MobilityRepositoryDefinition)
        factory<CarListUseCase>(definition = FuelRepositoryDefinition)
        // This is the only single.
        single<RentalSummaryBuilder>(definition = CacheDefinition)
        factory<LocationUseCase>(definition = WashRepositoryDefinition)
        factory<ScheduleCarRentalUseCase>(definition = RefundRepositoryDefinition)
        factory<AddOnsUseCase>(definition = TitleRepositoryDefinition)
        viewModel<RentalLocationViewModel>(definition = LocationViewModelDefinition)
        viewModel<RentalWizardViewModel>(definition = CheckoutViewModelDefinition)
        viewModel<CarListViewModel>(definition = ParkingViewModelDefinition)
        viewModel<RentalAddOnsListViewModel>(definition = ReceiptsViewModelDefinition)
        viewModel<PaymentViewModel>(definition = SettingsViewModelDefinition)
        viewModel<CheckoutViewModel>(definition = PaymentViewModelDefinition)
        viewModel<MobilityUserViewModel>(definition = PrivacyViewModelDefinition)
    }
}
