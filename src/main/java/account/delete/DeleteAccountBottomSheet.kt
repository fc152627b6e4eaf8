/*
 * Shows a bottom sheet that asks the user to confirm deleting their account.
 * DeleteAccountBottomSheet gets a SessionViewModel from Koin and passes its close, delete and
 * open-URL actions into DeleteAccountBottomSheetContent, which holds no state of its own. The
 * content lays out a close button, a title, a bulleted list read from a string array with
 * clickable links, a footer, and Cancel and Delete buttons. A progress dialog driven by the view
 * model's bankIdState is drawn alongside the sheet.
 */
package account.delete

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import account.presentation.SessionViewModel
import app.theme.OmniAppTheme
import app.utils.textResource
import app.utils.toAnnotatedStringDefaultColor
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.UrlText
import time.UiState
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet
import ui.components.showProgressAnimationDialog

@Composable
internal fun DeleteAccountBottomSheet(values: PaddingValues = PaddingValues()) {
    val viewModel = koinViewModel<SessionViewModel>()
    // While this is in composition, the system back action closes the sheet instead of leaving the
    // screen, so back, the close icon and Cancel all end in closeBottomSheet.
    BackHandler(onBack = viewModel::closeBottomSheet)

    DeleteAccountBottomSheetContent(
        onCloseClick = viewModel::closeBottomSheet,
        onDeleteClick = viewModel::deleteAccount,
        onUrlClick = viewModel::openExternalUrl,
        values = values,
    )
    // A null bankIdState falls back to Idle so the dialog always gets a state. The empty onDismiss
    // means dismiss requests are ignored here.
    showProgressAnimationDialog(viewModel.bankIdState.value ?: UiState.Idle<Unit>(), onDismiss = {})
}

/**
 * All actions leave through the three callbacks, so this can be composed without a view model.
 */
@Composable
internal fun DeleteAccountBottomSheetContent(
    onCloseClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    values: PaddingValues = PaddingValues(),
) {
    Surface(modifier = Modifier.roundedCornerSheet(), shape = RoundedSheetShape) {
        // The bottom padding adds the caller's bottom inset to the fixed 40dp. For example, a 24dp
        // inset gives 64dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    top = 16.dp,
                    end = 32.dp,
                    bottom = 40.dp + values.calculateBottomPadding(),
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            // With 32dp of end padding and a 16dp offset, the icon sits 16dp from the sheet's
            // edge.
            BottomSheetCloseButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .align(Alignment.End)
                    // shift the close button into the end padding
                    .offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.icon,
            )
            Text(
                text = stringResource(id = R.string.edit_profile_remove_title),
                modifier = Modifier
                    .padding(bottom = 32.dp),
                style = OmniAppTheme.typography.headline,
            )
            // onUrlClick is passed down so links inside list items reach the caller.
            DeleteAccountBulletPoints(onUrlClick = onUrlClick)
            Text(
                text = textResource(id = R.string.edit_profile_remove_footer),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 56.dp),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.body,
            )
            // Cancel uses the same callback as the close icon, so it dismisses the sheet without
            // deleting anything.
            OmniPrimaryButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                content = { Text(text = stringResource(id = R.string.general_cancel)) },
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This is the only control that calls onDeleteClick.
            OmniOutlineButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                borderColor = OmniAppTheme.colors.red1,
                content = { Text(text = stringResource(id = R.string.edit_profile_remove_button)) },
            )
        }
    }
}

@Composable
internal fun DeleteAccountBulletPoints(onUrlClick: (String) -> Unit) {
    // getTextArray keeps the resource's styling spans, which toAnnotatedStringDefaultColor can
    // then carry into the text. An empty array renders an empty column.
    val bulletPoints = LocalContext.current.resources.getTextArray(R.array.edit_profile_remove_list)
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        for (bulletPoint in bulletPoints) {
            // The bullet and the item are separate children of the Row, so a wrapped item stays
            // indented beside the bullet.
            Row(horizontalArrangement = Arrangement.Start) {
                Text(
                    text = " • ",
                    color = OmniAppTheme.colors.secondaryText,
                    style = OmniAppTheme.typography.body,
                )
                // Each item is its own UrlText, and any link tapped in it is handed to onUrlClick.
                UrlText(
                    text = bulletPoint.toAnnotatedStringDefaultColor(),
                    color = OmniAppTheme.colors.secondaryText,
                    style = OmniAppTheme.typography.body,
                    onUrlClick = onUrlClick,
                )
            }
        }
    }
}
