package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.presentation.SettingsViewModel

/**
 * Builds SettingsViewModel, not a dashboard model. Each lookup is by type alone with no
 * qualifier, and the order must follow the constructor's parameters.
 */
object DashboardViewModelFactory : Function2<Scope, ParametersHolder, SettingsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsViewModel {
        return SettingsViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
