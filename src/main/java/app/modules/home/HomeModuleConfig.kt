/*
 * Registers MigrationViaBankIdViewModel through Koin's viewModel DSL, using
 * HomeViewModelDefinition to build each instance.
 */
package app.modules.home

import app.migration.bankid.MigrationViaBankIdViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

internal object HomeModuleConfig : Function1<Module, Unit> {

    override operator fun invoke(
            let: Module,
    ) {
        let.viewModel<MigrationViaBankIdViewModel>(definition = HomeViewModelDefinition)
    }
}
