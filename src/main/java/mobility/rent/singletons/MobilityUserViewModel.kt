/*
 * Exposes the mobility user as Compose state, fed by a consent-details observation that starts
 * when the view model is constructed.
 */
package mobility.rent.singletons

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.rental.MobilityUser
import consents.ConsentDetailsUseCase

class MobilityUserViewModel(
    consentDetailsUseCase: ConsentDetailsUseCase,
) : ViewModel() {

    /**
     * Null until the observation emits, and a null emission clears it again.
     */
    val userState = mutableStateOf<MobilityUser?>(null)

    init {
        consentDetailsUseCase.launch(this, UserObserverBuilder(this))
    }

}
