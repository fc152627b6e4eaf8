/*
 * Renders the in-progress screen of a Velmetro session from view model state.
 * VelmetroInProgressScreen reads the session and fleet card states from a VelmetroViewModel scoped
 * to the navigation back stack entry. It passes them to VelmetroInProgressContent, where
 * UiStateView picks either the loading layout with its cancel button or the session surface. Both
 * branches get the view model's cancelVelmetroProcess as their cancel callback, and a Lottie
 * animation that plays once is defined beside them.
 */
package app.velmetro.progress

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ui.components.LoadingStateView
import ui.components.OmniOutlineButton
import ui.components.UiStateView
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSession
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSessionStatus
import time.UiState
import time.UiText
import velmetro.presentation.VelmetroViewModel
import java.time.Instant

/**
 * A Content state carrying a null session draws nothing, because the let block is skipped; the
 * sessionState parameter here shadows the top-level sample value of the same name.
 */
@Composable
fun VelmetroInProgressContent(
    contentPadding: PaddingValues = PaddingValues(),
    modifier: Modifier = Modifier,
    onCancel: () -> Unit,
    sessionState: UiState<VelmetroSession?>,
    showCancelButton: Boolean,
) {
    // While loading, a cancel button is shown under the loading view; the content state shows the
    // running session on the surface.
    UiStateView(
        state = sessionState,
        modifier = modifier,
        loadingContent = { VelmetroLoadingStateView(it, showCancelButton, onCancel) },
        content = { session ->
            session?.let { VelmetroInProgressSurface(it, modifier, contentPadding, onCancel, showCancelButton) }
        }
    )
}

/**
 * The view model is keyed to navBackStackEntry, so it lives as long as that destination's back
 * stack entry rather than as long as this composable.
 */
@Composable
fun VelmetroInProgressScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // While busy, back goes to the home screen.
    BackHandler(viewModel.isBusy.value, viewModel::goToHomeScreen)

    // A null sessionState falls back to Idle, so UiStateView always receives a state to render.
    val state = viewModel.sessionState ?: UiState.Idle()
    // The cancel button is enabled only while the fleet card state is not Loading; this does not
    // depend on the session state at all.
    val isCancellable = viewModel.fleetCardState.value !is UiState.Loading

    return VelmetroInProgressContent(
        sessionState = state,
        showCancelButton = isCancellable,
        onCancel = viewModel::cancelVelmetroProcess,
        modifier = modifier,
        contentPadding = contentPadding
    )
}

/**
 * The cancel button is always drawn; isCancellable only decides whether it is enabled.
 */
@Composable
fun VelmetroLoadingStateView(
    state: UiState.Loading<VelmetroSession?>,
    isCancellable: Boolean,
    onCancel: () -> Unit
) {
    // navigationBarsPadding keeps the bottom button clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
    ) {
        // weight(1f) gives the loading view all the height left after the button, which pushes the
        // button to the bottom of the column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .weight(1f)
        ) {
            LoadingStateView(
                state,
                false,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // Padding comes before height in the chain, so the 40 dp gap sits outside the 44 dp button
        // and the pair takes 84 dp of the column.
        OmniOutlineButton(
            onClick = onCancel,
            modifier = Modifier
                .padding(bottom = 40.dp)
                .height(44.dp)
                .align(Alignment.CenterHorizontally),
            contentColor = OmniAppTheme.colors.primary1,
            backgroundColor = Color.Transparent,
            enabled = isCancellable
        ) {
            Text(stringResource(R.string.cancel))
        }
    }
}

@Composable
fun VelmetroProgressAnimation() {
    // The composition is null until the raw Lottie file is parsed, and LottieAnimation draws
    // nothing in the meantime.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.velmetro_progress_lottie)
    )
    // With no iterations argument the animation plays once and holds its last frame; progress
    // stays at 0 while the composition is null.
    val progress by animateLottieCompositionAsState(
        composition = composition,
    )
    // FillWidth scales the animation to the full width and derives its height from the aspect
    // ratio.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

// Sample loading and content states.
val loadingState =
    UiState.Loading<VelmetroSession?>(
        header = UiText.Dynamic(R.string.fuel_transaction_open_title),
        message = UiText.Dynamic(R.string.fuel_transaction_open_subtitle),
    )

/**
 * Instant.now() runs once, when the file's top-level properties are initialised, so the sample
 * date stays fixed for the rest of the process.
 */
val sessionState = UiState.Content(
    VelmetroSession(
        transactionId = "",
        date = Instant.now(),
        station = null,
        status = VelmetroSessionStatus.OPEN,
        total = 0.0,
        currency = "SEK",
        volume = 0.0,
        unit = "LTR",
        pump = "6",
    )
)
