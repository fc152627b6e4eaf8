/*
 * Registers the cards-screen dependencies on a Koin module. The two fetchers are bound as
 * factories, so each lookup builds a fresh one over SelneNexRepository. BookingHistoryViewModel's
 * definition resolves both of those fetchers.
 */
package app.modules.cards

import booking.history.ui.BookingHistoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import mobility.usecase.ModelUseCase
import mobility.usecase.ListUseCase

internal object CardsModuleConfig : Function1<Module, Unit> {

    override operator fun invoke(
        let: Module,
    ) {
        let.factory<ListUseCase>(definition = PaymentMethodFactory)

        let.factory<ModelUseCase>(definition = PaymentMethodFactoryProvider)

        let.viewModel<BookingHistoryViewModel>(definition = CardsViewModelDefinition)
    }
}
