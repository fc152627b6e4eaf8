/*
 * Builds the account tab. AccountScreen reads the current user, the mobility state and the access
 * policies from three Koin-provided view models, turns them into plain flags and click lambdas,
 * and passes them to the stateless AccountScreenContent. That content draws a scrolling column
 * with the settings header and either the logged-in profile or the logged-off view, with a support
 * card laid over its bottom edge. Most clicks go through accountViewModel.navigator in that view
 * model's scope. The bank row also dispatches a navigation event and launches an external URL, and
 * the dashboard banner calls dashboardViewModel.analytics instead of navigating.
 */
package account.presentation

import account.Dashboard
import dashboard.DashboardViewModel
import account.guest.compose.LoggedOffStateView
import account.profile.loggedin.MyProfileLoggedInScreenContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.event.NavigationEvent
import app.theme.OmniAppTheme
import app.usecase.UrlSource
import app.vouchers.presentation.VouchersSheetParams
import navigation4.AuthRoute
import nav.destination.Route
import org.koin.androidx.compose.navigation.koinNavViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import time.UiState
import time.UiText
import ui.components.circularIconButton

/**
 * The view models are default parameters resolved by koinNavViewModel, so a caller can pass its
 * own instances. Apart from the remembered clear call, the screen keeps no state of its own.
 */
@Composable
fun AccountScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    accountViewModel: AccountViewModel = koinNavViewModel(),
    dashboardViewModel: DashboardViewModel = koinNavViewModel(),
    mobilityViewModel: MobilityLifecycleViewModel = koinNavViewModel()
) {
    // The value is read through a State delegate, so a change of user recomposes this screen and
    // switches the content below between logged-in and logged-off.
    val currentUser: CurrentUser? by accountViewModel.currentUserState
    // Runs once when this screen enters composition, not on every recomposition, and always
    // before the mobility state and policy below are read.
    remember(mobilityViewModel) { mobilityViewModel.repository.clear() }
    // The value is null until the mobility repository has a user, which is the case right after
    // the clear above.
    val currentMobilityUser by mobilityViewModel.state
    // This is true only for a non-null user whose isOkMember returns true. A null user gives
    // false, the same as a user who is not a member.
    val isMobilityOk =
        currentMobilityUser?.isOkMember() == true
    // This is the same repository that was cleared above. Its policy methods turn the membership
    // flag into the visibility flags passed on below.
    val mobilityPolicy = mobilityViewModel.repository
    val allowAlways = mobilityPolicy.allowAlways(isMobilityOk)
    val allowWhenEnrolled =
        mobilityPolicy.allowWhenEnrolled(isMobilityOk)
    // Only a known user who is not an OK member counts here; no user gives false
    val allowAll = mobilityPolicy.allowAll(currentMobilityUser?.isOkMember() == false)
    // This reads the dashboard view model's own currentUser, not the account user above. A null
    // user counts as not a member.
    val isSnabbsaldoAllowed = dashboardViewModel.accessPolicy.allowWhenAvailable(
        dashboardViewModel.currentUser.value?.isOkMember() == true
    )
    // A null uiState value falls back to a new UiState.Idle, so the content always receives a
    // non-null dashboard state.
    val dashboard= dashboardViewModel.uiState.value ?: UiState.Idle()
    // Vouchers are always shown. The member id follows allowAlways, the dashboard banner follows
    // allowWhenEnrolled, the membership prompt (for a user who is not a member) follows allowAll and
    // the bank row follows the snabbsaldo policy.
    AccountScreenContent(

        currentUser = currentUser,
        onLogInClick = {
            accountViewModel.navigator(accountViewModel.viewModelScope, AuthRoute.LogInRoute)
        }, onSignUpClick = {
            accountViewModel.navigator(accountViewModel.viewModelScope, AuthRoute.SignUpRoute)
        },
        onSettingsClick = {
            accountViewModel.navigator(accountViewModel.viewModelScope, Route.Settings2)
        },
        onReceiptsClick = { accountViewModel.navigator(accountViewModel.viewModelScope, Route.History) },
        onBankClick = {
            accountViewModel.eventListener.dispatch(NavigationEvent.SnabbsaldoNavigate)
            val bankLinkUrl = UiText.Dynamic(R.string.profile_logged_button_bank_link_url)
            accountViewModel.navigationUseCase.launch(
                accountViewModel.viewModelScope,
                UrlSource.Global(bankLinkUrl),
                ExternalUrlActionConfigurer(bankLinkUrl)
            )
        },
        onVouchersClick = {
            accountViewModel.navigator(
                accountViewModel.viewModelScope,
                Route.Vouchers
            )
        },
        onMemberIdClick = {
            accountViewModel.navigator(accountViewModel.viewModelScope, AccountDestination.MemberIdDestination)
        },
        onMembershipBannerClick = {
            accountViewModel.navigator(accountViewModel.viewModelScope, AccountDestination.MembershipDestination)
        },
        onDashboardBannerClick = {
            dashboardViewModel.analytics(
                dashboardViewModel.viewModelScope,
                VouchersSheetParams.FreeProductsBottomSheet(
                    true
                )
            )
        },
        onPaymentMethodsClick = {
            accountViewModel.navigator(accountViewModel.viewModelScope, Route.Payments)
        },
        showVouchers = true,
        showMemberId = allowAlways,
        showDashboardBanner = allowWhenEnrolled,
        isMember = allowAll,
        showBank = isSnabbsaldoAllowed,
        dashboard = dashboard,
        onDashboardRefresh = dashboardViewModel::fetchDashboard,
        onCallSupportClick = {
            accountViewModel.navigator(
                accountViewModel.viewModelScope,
                Route.Support
            )
        },
        modifier = modifier,
        values = values,
    )

}

/**
 * Every flag and callback comes from the caller, so this can be shown with fixed values. From
 * values only the bottom padding is used.
 */
@Composable
fun AccountScreenContent(
    currentUser: CurrentUser?,
    onLogInClick: () -> Unit,
    onSignUpClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onReceiptsClick: () -> Unit,
    onBankClick: () -> Unit,
    onVouchersClick: () -> Unit,
    onMemberIdClick: () -> Unit,
    onMembershipBannerClick: () -> Unit,
    onDashboardBannerClick: () -> Unit,
    onPaymentMethodsClick: () -> Unit,
    showVouchers: Boolean,
    showMemberId: Boolean,
    showDashboardBanner: Boolean,
    isMember: Boolean,
    showBank: Boolean,
    dashboard: UiState<Dashboard>,
    onDashboardRefresh: () -> Unit,
    onCallSupportClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp)
) {
    // The scroll state is remembered here, so the scroll position survives recompositions caused
    // by the flags or the user changing.
    val scrollState = rememberScrollState()

    // The Surface takes the caller's modifier, fills it, and paints the theme's base3 colour
    // behind all the content.
    Surface(
        modifier = modifier
            .fillMaxSize(),
        color = OmniAppTheme.colors.base3,
    ) {
        // The top padding is a fixed 80dp, while the bottom padding comes from values. For
        // example, a bottom inset of 56dp in values gives 56dp here. The top and side parts of
        // values are ignored.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 80.dp, bottom = values.calculateBottomPadding())
        ) {

            // The column fills the padded box and scrolls vertically. Its children are centred
            // horizontally.
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxSize()
                    .verticalScroll(state = scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header and its settings button are drawn whether or not a user is logged in.
                SettingsHeader(onSettingsClick)
                // For a non-null user, the profile content is shown and every flag and callback is
                // forwarded unchanged. For a null user, the elvis falls through to
                // LoggedOffStateView, which takes the remaining height and keeps 124dp clear at
                // its bottom.
                currentUser?.let {
                    MyProfileLoggedInScreenContent(
                        currentUser = it,
                        onReceiptsClick = onReceiptsClick,
                        onBankClick = onBankClick,
                        onVouchersClick = onVouchersClick,
                        onMemberIdClick = onMemberIdClick,
                        onMembershipBannerClick = onMembershipBannerClick,
                        onDashboardBannerClick = onDashboardBannerClick,
                        onPaymentMethodsClick = onPaymentMethodsClick,
                        showVouchers = showVouchers,
                        showMemberId = showMemberId,
                        showDashboardBanner = showDashboardBanner,
                        isMember = isMember,
                        showBank = showBank,
                        dashboard = dashboard,
                        onDashboardRefresh = onDashboardRefresh,
                    )
                } ?: LoggedOffStateView(
                    onLogInClick = onLogInClick,
                    onSignUpClick = onSignUpClick,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 124.dp)
                )

            }
            // The card is drawn after the Column inside the same Box, so it is laid over the
            // scrolling content. It sits at the bottom centre, 28dp above the box's padded bottom
            // edge.
            CustomerSupportCard(
                modifier = Modifier
                    .padding(bottom = 28.dp)
                    .align(Alignment.BottomCenter),
                onClick = onCallSupportClick
            )
        }
    }
}

/**
 * The header is a row whose title takes all the width left over by weight(1f). This pushes the
 * settings button to the end of the row.
 */
@Composable
fun SettingsHeader(onSettingsClick: () -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.profile_title),
            style = OmniAppTheme.typography.h1,
            modifier = Modifier.weight(1f)
        )

        // The button is 48dp with a 24dp icon, and a tap on it calls onSettingsClick directly.
        circularIconButton(
            painter = painterResource(R.drawable.ic_settings),
            contentDescription = null,
            onClick = onSettingsClick,
            size = 48.dp,
            iconSize = 24.dp,
        )
    }
}


/**
 * The two names are joined with a single space. An empty lastName leaves a trailing space, and an
 * empty firstName leaves a leading one.
 */
@Composable
fun UserName(firstName: String, lastName: String, modifier: Modifier) {
    Text(
        text = "$firstName $lastName",
        style = OmniAppTheme.typography.largeParagraph,
        color = OmniAppTheme.colors.text,
        modifier = modifier
    )
}
