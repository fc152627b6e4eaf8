/*
 * Renders the standalone membership page. The view-model-bound entry forwards each UI callback to
 * a MembershipViewModel method and overlays a progress dialog driven by the view model's UI state.
 * The stateless content draws a back icon above the shared MembershipScreen, so it can be reused
 * or previewed without a view model.
 */
package membership

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.components.showProgressAnimationDialog
import app.onboarding.membership.MembershipScreen
import app.theme.CompositionLocals
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R

/**
 * The view model defaults to one resolved by Koin; callers can pass their own instance instead.
 */
@Composable
fun MembershipStandaloneScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    viewModel: MembershipViewModel = koinViewModel(),
) {
    MembershipStandaloneContent(
        onBecomeMemberClick = viewModel::onBecomeMember,
        onAboutMessageClick = viewModel::onAboutMembership,
        onUrlClick = viewModel::openExternalUrl,
        onBackClick = viewModel::goBack,
        values = values,
        modifier = modifier,
    )

    // Reading uiState.value during composition subscribes this composable to that state, so the
    // dialog recomposes as sign-up moves between Content, Loading, Error and Idle. onDismiss does
    // nothing.
    showProgressAnimationDialog(
        viewModel.uiState.value,
        onDismiss = {},
    )
}

@Composable
internal fun MembershipStandaloneContent(
    onBecomeMemberClick: () -> Unit,
    onAboutMessageClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    Surface(
        color = CompositionLocals.LocalColors.current.base3,
        modifier = modifier,
    ) {
        // The bottom padding is the bottom inset from values plus 16dp; for example, a 56dp bottom
        // inset gives 72dp.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 32.dp, end = 32.dp, top = 64.dp, bottom = values.calculateBottomPadding() + 16.dp),
        ) {
            // Clicking this icon calls onBackClick, which the standalone entry binds to the view
            // model's goBack.
            Icon(
                painter = painterResource(id = R.drawable.nav_icon_back),
                tint = CompositionLocals.LocalColors.current.text,
                contentDescription = null,
                modifier = Modifier.clickable(
                    onClick = onBackClick,
                )
            )

            Spacer(modifier = Modifier.height(22.dp))

            MembershipScreen(
                onBecomeMemberClick = onBecomeMemberClick,
                onAboutMessageClick = onAboutMessageClick,
                onUrlClick = onUrlClick,
            )
        }
    }
}
