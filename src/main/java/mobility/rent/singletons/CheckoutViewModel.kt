/*
 * Holds the signed-in user's email as Compose state for checkout, filled from a current-user flow
 * started as soon as the view model is created.
 */
package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.mobility.nav.MobilityNavHelper
import account.usecase.CurrentUserFlowBase
import rating.SuccessActionFlow

internal class CheckoutViewModel(
    val userSource: MobilityNavHelper,
    currentUserFlow: CurrentUserFlowBase,
    val canceller: SuccessActionFlow
) : ViewModel() {

    /**
     * Starts as an empty string and stays empty when no user or email arrives.
     */
    val email = mutableStateOf("")

    init {
        currentUserFlow.launch(this, CurrentUserResultBuilder(this))
    }

}
