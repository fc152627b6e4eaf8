/*
 * On success, logs and then runs the signup use case in the view model's scope, configured by
 * NavigationConfigurer. The run is tied to that scope's lifetime.
 */
package mobility.account.setup

import androidx.lifecycle.viewModelScope
import timber.log.Timber
internal class SignupClickHandler(private val viewModel: MobilityAccountSetupViewModel): (Unit) -> Unit {
    override fun invoke(p0: Unit) {
        Timber.i("Will perform mobility signup.")

        viewModel.signupUseCase.execute(viewModel.viewModelScope, NavigationConfigurer(viewModel))
    }
}
