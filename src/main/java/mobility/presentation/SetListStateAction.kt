package mobility.presentation

import time.UiState

class SetListStateAction(val stateHolder: SelneNexViewModel) : (List<ProfileEntity>) -> Unit {
    override fun invoke(result: List<ProfileEntity>) {
        // An empty list still becomes Content, not a loading or error state.
        stateHolder.contentState.value = UiState.Content(result)
    }
}
