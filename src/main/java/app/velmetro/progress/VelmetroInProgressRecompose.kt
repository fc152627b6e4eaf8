package app.velmetro.progress

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import time.UiState

/**
 * Passes every argument straight to VelmetroInProgressContent. The session stays wrapped in
 * UiState.
 */
@Composable
internal fun VelmetroInProgressRecompose(
    padding: PaddingValues,
    mod: Modifier,
    onClick: () -> Unit,
    session: UiState<VelmetroSession>,
    isButtonEnabled: Boolean
) = VelmetroInProgressContent(padding, mod, onClick, session, isButtonEnabled)
