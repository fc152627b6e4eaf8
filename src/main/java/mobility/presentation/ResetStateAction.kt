package mobility.presentation

import time.UiState

class ResetStateAction(val stateHolder: SelneNexViewModel) : () -> Unit {
    override fun invoke() {
        // Discards any shown content or error and shows a new Loading state.
        stateHolder.contentState.value = UiState.Loading()
    }
}
