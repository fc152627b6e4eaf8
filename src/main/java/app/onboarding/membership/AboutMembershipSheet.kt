/*
 * Builds the onboarding membership sheet. AboutMembershipBottomSheet takes the OnboardingViewModel
 * scoped to the given back stack entry and passes its closeBottomSheet on as the dismiss action.
 * AboutMembershipContent wraps the same kind of content in a rounded sheet Surface for callers
 * that supply their own dismiss. The scrollable part shows a title, then one row for each string
 * in the benefits array.
 */
package app.onboarding.membership

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.onboarding.OnboardingViewModel
import app.theme.OmniAppTheme
import org.koin.androidx.compose.navigation.koinNavViewModel
import se.q8.mobileapp.R
import ui.components.RoundedSheetShape

/** The "About membership" sheet of onboarding; closing it goes back. */
@Composable
internal fun AboutMembershipBottomSheet(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: OnboardingViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // The lambda object is built from these values and invoked at once; the view model's
    // closeBottomSheet is the dismiss action.
    AboutMembershipBottomSheetLambda(0, 0, paddingValues, modifier, viewModel::closeBottomSheet)()
}

/**
 * Takes no view model or back stack entry, so the caller decides what dismissing does.
 */
@Composable
fun AboutMembershipContent(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {
    Surface(modifier = modifier, shape = RoundedSheetShape) {
        AboutMembershipContentLambda(paddingValues, onDismiss, 0)()
    }
}

/** The membership's title and its benefits, one ticked row each. */
@Composable
fun AboutMembershipScrollableContent() {
    // The column scrolls on its own, so a long benefits list stays reachable inside the sheet.
    Column(
        modifier = Modifier.padding(horizontal = 32.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.onboarding_membership_about_title), style = OmniAppTheme.typography.h2)
        // An empty array leaves only the title.
        stringArrayResource(R.array.onboarding_membership_about_list).forEach { MembershipLabelLambda(it) }
    }
}

@Composable
fun TickItem(text: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // A null contentDescription makes screen readers skip the icon and read only the row's
        // text.
        Icon(painterResource(R.drawable.ic_check), contentDescription = null, tint = OmniAppTheme.colors.primary1)
        Text(text, style = OmniAppTheme.typography.mediumParagraph)
    }
}
