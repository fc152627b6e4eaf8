/*
 * A no-argument callback with the same shape as the payment-method one. It passes the view model's
 * effect channel, its scope and ChangePumpRoute to UseCase.invokeInScope.
 */
package app.velmetro.ui

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import velmetro.presentation.VelmetroDestination
import velmetro.presentation.VelmetroViewModel

class ChangePumpSheetRef(private val receiver: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        UseCase.invokeInScope(
            receiver.effectChannel, receiver.viewModelScope, VelmetroDestination.ChangePumpRoute
        )
    }
}
