package mobility.account.setup

import androidx.lifecycle.viewModelScope
import app.tracking.Logger2

class SignupClickHandler(private val viewModel: MobilityAccountSetupViewModel): (Unit) -> Unit {
    /**
     * Runs signup in viewModelScope, so clearing the view model cancels it.
     */
    override fun invoke(p0: Unit) {
        Logger2.i("Will perform mobility signup.")

        viewModel.signupUseCase.execute(viewModel.viewModelScope, SignupCollector(viewModel))
    }
}
