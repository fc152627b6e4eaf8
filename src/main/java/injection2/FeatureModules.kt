package injection2

import app.rental.usecase.AddOnsUseCase
import app.rental.usecase.CarListUseCase
import app.rental.usecase.LocationUseCase
import app.rental.usecase.LocationsUseCase
import app.rental.usecase.RentalSummaryBuilder
import app.rental.usecase.ScheduleRentalUseCase
import mobility.rent.singletons.CarListViewModel
import mobility.rent.singletons.CheckoutViewModel
import mobility.rent.singletons.MobilityUserViewModel
import mobility.rent.singletons.PaymentViewModel
import mobility.rent.singletons.RentalAddOnsListViewModel
import mobility.rent.singletons.RentalLocationViewModel
import mobility.rent.singletons.RentalWizardViewModel

/**
 * Built from ModuleDefinitions when FeatureModules is first accessed, as Kotlin initializes
 * objects lazily.
 */
object FeatureModules {
    val featureModule: si.a_2 =
        oh.b_2.f(ModuleDefinitions)
}

/**
 * Registers each rental use case and view model once, keyed by the class passed in each entry.
 */
object ModuleDefinitions : Function1<si.a_2, Unit> {
    override fun invoke(
        module: si.a_2,
    ) {
        // Every entry below shares this one qualifier.
        val qualifier: ui.b_2 = vi.a_2.e
        // The last definition argument is the kind: 1 for the single, 2 for factory-style entries.
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, LocationsUseCase::class, null, MobilityRepositoryDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, CarListUseCase::class, null, FuelRepositoryDefinition, 2), module)
        // This is the only kind-1 entry. Its result is kept because it may also be queued below.
        val singleInstanceFactory = di.a_2.c(oi.a_2(qualifier, RentalSummaryBuilder::class, null, CacheDefinition, 1), module)
        // When the module flag is set, the single is also queued in the module's list.
        if (module.a) {
            module.c.add(singleInstanceFactory)
        }
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, LocationUseCase::class, null, WashRepositoryDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, ScheduleRentalUseCase::class, null, RefundRepositoryDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, AddOnsUseCase::class, null, TitleRepositoryDefinition, 2), module)
        // Each class registered here must be a type its definition returns. The definition
        // objects' names do not match the types they build, so pair them by return type.
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, RentalLocationViewModel::class, null, LocationViewModelDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, RentalWizardViewModel::class, null, CheckoutViewModelDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, CarListViewModel::class, null, ParkingViewModelDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, RentalAddOnsListViewModel::class, null, ReceiptsViewModelDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, PaymentViewModel::class, null, SettingsViewModelDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, CheckoutViewModel::class, null, PaymentViewModelDefinition, 2), module)
        androidx.compose.foundation.a_2.c(oi.a_2(qualifier, MobilityUserViewModel::class, null, PrivacyViewModelDefinition, 2), module)
    }
}
