/*
 * Draws the data-loss warning sheet: a rounded Surface holding a vertically scrolling column with
 * a close control, a title, a list header, a bullet list and two full-width buttons.
 * DataLossWarningContent takes three callbacks. It hands cancel and reject to
 * DataLossButtonsSection, while close goes only to the navigation buttons at the top. No state is
 * kept apart from the remembered scroll position, and every action is left to the caller through
 * the callbacks.
 */
package app.migration.warning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.BottomSheetNavigationButtons
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape

/**
 * Puts the cancel action in the primary button above the reject-migration action in an outline
 * button, both full width and 56 dp tall with 16 dp between them. It has no layout of its own, so
 * its children join the caller's Column and stack vertically there.
 */
@Composable
fun DataLossButtonsSection(
    onRejectMigrationClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    OmniPrimaryButton(
        onClick = onCancelClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        content = DataLossWarningSingletons.CancelButtonContent
    )

    Spacer(modifier = Modifier.height(16.dp))

    OmniOutlineButton(
        onClick = onRejectMigrationClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        content = DataLossWarningSingletons.ConfirmButtonContent
    )
}

@Composable
fun DataLossWarningContent(
    onRejectMigrationClick: () -> Unit,
    onCancelClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // Remembered so the scroll position survives recomposition of the sheet.
    val scrollState = rememberScrollState()

    // The caller's modifier sizes and places only the Surface, and the inner Column starts from a
    // fresh Modifier.
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        // The padding leaves out the bottom edge, so the trailing Spacer supplies the bottom
        // space: a bottom content padding of 24 dp gives 24 + 40 = 64 dp below the last button.
        // Padding comes before verticalScroll, so it stays fixed while the content scrolls inside
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 16.dp,
                    start = 32.dp,
                    end = 32.dp
                )
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top
        ) {
            BottomSheetNavigationButtons(
                onClose = onCloseClick,
                iconColor = OmniAppTheme.colors.icon
            )

            Text(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(
                        top = 16.dp,
                        bottom = 16.dp
                    ),
                text = stringResource(R.string.migrate_warning_title),
                style = OmniAppTheme.typography.title
            )

            Text(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(
                        bottom = 16.dp
                    ),
                text = stringResource(R.string.migrate_warning_list_header),
                style = OmniAppTheme.typography.body
            )

            MigrationBulletPoint(
                modifier = Modifier.padding(
                    bottom = 16.dp
                ),
                id = R.array.migrate_welcome_list
            )

            DataLossButtonsSection(
                onRejectMigrationClick = onRejectMigrationClick,
                onCancelClick = onCancelClick
            )

            // Keeps the last button clear of the bottom inset
            Spacer(
                modifier = Modifier.height(contentPadding.calculateBottomPadding() + 40.dp)
            )
        }
    }
}
