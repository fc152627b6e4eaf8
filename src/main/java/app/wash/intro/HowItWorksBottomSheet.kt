/*
 * Renders the wash onboarding bottom sheet, which explains how washing works and lets the user
 * start or dismiss it. The stateful entry point gets a WashViewModel scoped to the navigation
 * back-stack entry. It sends the system back gesture and both sheet buttons to closeBottomSheet.
 * The content composable takes only an onClose callback, so it can be shown without a view model.
 * Its layout is a scrolling column (illustration, caption, title, bullet list, start button) with
 * a close button overlaid at the top end.
 */
package app.wash.intro

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.OnboardingBulletPoints
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import wash.WashViewModel

@Composable
fun HowItWorksBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    // Scoped to the navigation entry rather than the enclosing owner
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // While the sheet is composed, back presses are consumed here and close the sheet through the
    // view model, so the default back handling does not run.
    BackHandler { viewModel.closeBottomSheet() }

    // The bound method reference becomes onClose, so the start button and the corner close button
    // both end up calling closeBottomSheet.
    HowItWorksBottomSheetContent(modifier, values, viewModel::closeBottomSheet)
}

@Composable
fun HowItWorksBottomSheetContent(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    onClose: () -> Unit
) {
    // Remembered so the scroll position survives recomposition, since the content can be taller
    // than the sheet.
    val scroll = rememberScrollState()

    Surface(modifier, contentColor = OmniAppTheme.colors.text, shape = RoundedSheetShape) {
        // The Box lets the close button be stacked over the column. Because it is declared after
        // the column, it draws on top and stays fixed while the column scrolls.
        Box {
            Column(
                Modifier.verticalScroll(scroll),
                verticalArrangement = Arrangement.Top
            ) {
                WashBottomSheetIllustration()

                Text(
                    stringResource(R.string.wash_onboarding_caption),
                    Modifier.padding(horizontal = 32.dp),
                    color = OmniAppTheme.colors.secondaryText,
                    style = OmniAppTheme.typography.smallParagraph
                )

                Text(
                    stringResource(R.string.wash_onboarding_title),
                    Modifier.padding(start = 32.dp, top = 4.dp, end = 32.dp),
                    style = OmniAppTheme.typography.h3
                )

                OnboardingBulletPoints(
                    R.array.wash_onboarding_list,
                    Modifier.padding(horizontal = 32.dp, vertical = 16.dp)
                )

                Spacer(Modifier.height(64.dp))

                // Starting the wash only dismisses the sheet here; it triggers the same onClose as
                // the close button.
                OmniPrimaryButton(
                    onClick = onClose,
                    Modifier.align(Alignment.CenterHorizontally)
                        .height(56.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                ) { Text(stringResource(R.string.start_wash)) }

                // Adds the host's bottom inset to a fixed 40dp. For example, a 24dp inset gives
                // 64dp, which keeps the button clear of system bars when scrolled to the end.
                Spacer(Modifier.height(values.calculateBottomPadding() + 40.dp))
            }

            BottomSheetCloseButton(
                onClose,
                Modifier.align(Alignment.TopEnd).padding(32.dp)
            )
        }
    }
}

/**
 * FillWidth scales the image to the width left after the 32dp side padding and keeps its aspect
 * ratio, so the height follows. The null content description marks the image as decorative for
 * accessibility.
 */
@Composable
fun WashBottomSheetIllustration() {
    Image(
        painterResource(R.drawable.wash_bottom_sheet_branded), null,
        Modifier.fillMaxWidth()
            .padding(horizontal = 32.dp)
            .padding(top = 96.dp, bottom = 24.dp),
        contentScale = ContentScale.FillWidth
    )
}
