/*
 * Shows a bottom sheet that asks why a wash was cancelled. The outer composable wires it to the
 * view model: back, close and submit all end with the same resourceProvider.invokeInScope call
 * with GrandParent, and submit first dispatches a WashCancellationReason analytics event. The
 * content composable owns the selected reason and passes that one state object down. Option
 * buttons write to it through SelectReasonAction, and the primary button reads it through
 * SubmitReasonAction.
 */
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
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.MutableState
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import wash.WashProductsViewModel
import ui.components.OmniChooserButton
import ui.components.RoundedSheetShape

/**
 * The view model is looked up with the back stack entry as its store owner, so it is the instance
 * scoped to that entry.
 */
@Composable
fun WashCancelFeedbackBottomSheet(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashProductsViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Back presses run the same call as the close button, so back and close leave the sheet the
    // same way.
    BackHandler {
        viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, GrandParent)
    }

    // The reason's trackingValue is dispatched before the GrandParent call, so the event is sent
    // before the sheet is left.
    WashCancelFeedbackBottomSheetContent(
        modifier = modifier,
        onCloseClick = {
            viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, GrandParent)
        },
        onSubmitClick = { reason ->
            viewModel.analyticsTracker.dispatch(
                WashEvent.WashCancellationReason(
                    reason = reason.trackingValue,
                )
            )
            viewModel.resourceProvider.invokeInScope(viewModel.viewModelScope, GrandParent)
        },
    )
}

/**
 * Takes plain callbacks instead of the view model and holds the selection state itself.
 */
@Composable
internal fun WashCancelFeedbackBottomSheetContent(
    modifier: Modifier = Modifier,
    onCloseClick: () -> Unit,
    onSubmitClick: (CancellationReasonItem) -> Unit,
) {
    // Remembered here and passed down so the body can scroll when the reasons are taller than the
    // sheet.
    val scrollState = rememberScrollState()
    // Saveable, so a pick survives recreation of the composition; it starts as null, meaning no
    // reason is picked.
    val selectedReason = rememberSaveable { mutableStateOf<CancellationReasonItem?>(null) }

    // The caller's modifier is applied only to this surface, which gives the sheet its rounded
    // shape.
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
    // requiredHeight keeps each option at 56dp even if the parent's constraints are smaller.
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
        // One button for every reason, in the order of entries; with a null selection none is
        // highlighted.
        CancellationReasonItem.entries.forEach { reason ->
            WashCancelFeedbackButton(
                text = stringResource(reason.text),
                selected = reason == selectedReason,
                onSelected = { onSelected(reason) }
            )
        }
    }
}

/**
 * The sheet body: a close button, the reasons to pick one from, and a submit button that sends the
 * picked reason (nothing while none is picked).
 */
@Composable
internal fun WashCancelFeedbackSheetContent(
    onDismiss: () -> Unit,
    scrollState: ScrollState,
    selectedReason: MutableState<CancellationReasonItem?>,
    onSubmit: (CancellationReasonItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 40.dp),
    ) {
        BottomSheetCloseButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.End),
            showBackground = false,
        )
        Text(
            text = stringResource(R.string.wash_cancellation_feedback_title),
            style = OmniAppTheme.typography.h2,
            modifier = Modifier.padding(bottom = 24.dp),
        )
        // The value is read here, so this body recomposes on each new pick and the highlight
        // follows it.
        WashCancelFeedbackOptions(
            selectedReason = selectedReason.value,
            onSelected = SelectReasonAction(selectedReason),
            modifier = Modifier.fillMaxWidth(),
        )
        // A new SubmitReasonAction is built on each recomposition, but it holds the state object,
        // not a copy of its value.
        OmniPrimaryButton(
            onClick = SubmitReasonAction(selectedReason, onSubmit),
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                .height(56.dp),
        ) {
            Text(text = stringResource(R.string.wash_cancellation_feedback_button_submit))
        }
    }
}
