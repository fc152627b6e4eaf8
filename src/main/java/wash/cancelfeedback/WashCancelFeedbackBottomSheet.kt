package wash.cancelfeedback

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.event.WashEvent
import nav.destination.GrandParent
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.features.wash.presentation.feedback.CancellationReasonItem
import ui.components.OmniChooserButton
import ui.components.RoundedSheetShape

/**
 * The view model is scoped to navBackStackEntry, so it lives as long as that back stack entry.
 */
@Composable
fun WashCancelFeedbackBottomSheet(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashCancelFeedbackViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // System back does the same as the close button, so the sheet is never left without that
    // navigation.
    BackHandler {
        viewModel.repository.invokeInScope(viewModel.viewModelScope, GrandParent)
    }

    WashCancelFeedbackBottomSheetContent(
        modifier = modifier,
        onCloseClick = {
            viewModel.repository.invokeInScope(viewModel.viewModelScope, GrandParent)
        },
        onSubmitClick = { reason ->
            viewModel.eventTracker.dispatch(
                WashEvent.WashCancellation(
                    reason = reason.trackingValue,
                )
            )
            viewModel.repository.invokeInScope(viewModel.viewModelScope, GrandParent)
        },
    )
}

@Composable
internal fun WashCancelFeedbackBottomSheetContent(
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onSubmitClick: (CancellationReasonItem) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Null means no reason chosen yet; rememberSaveable keeps the choice across configuration
    // changes.
    val selectedReason = rememberSaveable { mutableStateOf<CancellationReasonItem?>(null) }

    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        WashCancelFeedbackSheetContent(
            onDismiss = onCloseClick,
            scrollState = scrollState,
            selectedReason = selectedReason,
            onSubmit = onSubmitClick,
        )
    }
}

@Composable
internal fun WashCancelFeedbackButton(
    text: String,
    selected: Boolean,
    onSelected: () -> Unit,
) {
    OmniChooserButton(
        selected = selected,
        onSelected = onSelected,
        modifier = Modifier
            .fillMaxWidth()
            .requiredHeight(56.dp)
    ) {
        Text(text = text)
    }
}

@Composable
internal fun WashCancelFeedbackOptions(
    selectedReason: CancellationReasonItem?,
    onSelected: (CancellationReasonItem) -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // One button per enum entry in declaration order; at most one matches selectedReason, and
        // none when it is null.
        CancellationReasonItem.entries.forEach { reason ->
            WashCancelFeedbackButton(
                text = stringResource(reason.text),
                selected = reason == selectedReason,
                onSelected = { onSelected(reason) }
            )
        }
    }
}
