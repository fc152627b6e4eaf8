package ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import me.onebone.toolbar.CollapsingToolbarScaffoldScope
import time.UiState

// Body of the collapsing toolbar scaffold: the state fills the screen and its content keeps the scaffold scope.
@Composable
internal fun <T> CollapsingToolbarScaffoldScope.UiStateScaffoldContent(
    scaffoldState: UiState<T>,
    errorContent: @Composable (UiState.Error<T>) -> Unit,
    fixedContent: @Composable CollapsingToolbarScaffoldScope.(T) -> Unit
) {
    // fixedContent runs inside the state's content lambda, so callers keep the
    // CollapsingToolbarScaffoldScope receiver; error states go to errorContent.
    UiStateView(
        state = scaffoldState,
        modifier = Modifier.fillMaxSize(),
        errorContent = errorContent
    ) { data -> fixedContent(data) }
}
