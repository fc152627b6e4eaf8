/*
 * Lays out the logged-in profile screen as a top-aligned column: the user's name, then at most one
 * banner, then a grid of profile options. The screen composable holds no state of its own. It
 * forwards its flags, dashboard state and click callbacks to the children, and derives only the
 * voucher count from the dashboard. ProfileBanner decides which banner, if any, appears.
 */
package account.profile.loggedin

import account.AccountStatus
import account.Dashboard
import account.SubAccount
import account.presentation.UserName
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import time.UiState
import se.q8.mobileapp.features.account.domain.model.CurrentUser

/**
 * Preview data for a member with one active sub-account.
 */
private val previewUserWithSubAccount =
  CurrentUser(
    accountId = "",
    omniAppId = "",
    firstName = "John",
    lastName = "Doe",
    email = "",
    phone = "",
    qrCode = "ABC123",
    accounts = listOf(SubAccount(status = AccountStatus.ACTIVE)),
  )

/**
 * Preview data for a non-member: no QR code and a null sub-account list.
 */
private val previewUser =
  CurrentUser(
    accountId = "",
    omniAppId = "",
    firstName = "John",
    lastName = "Doe",
    email = "",
    phone = "",
    qrCode = null,
    accounts = null,
  )

@Composable
fun MyProfileLoggedInScreenContent(
  currentUser: CurrentUser,
  onBankClick: () -> Unit,
  onPaymentMethodsClick: () -> Unit,
  onReceiptsClick: () -> Unit,
  onMemberIdClick: () -> Unit,
  onVouchersClick: () -> Unit,
  onMembershipBannerClick: () -> Unit,
  onDashboardBannerClick: () -> Unit,
  showBank: Boolean,
  showMemberId: Boolean,
  showVouchers: Boolean,
  isMember: Boolean,
  showDashboardBanner: Boolean,
  dashboard: UiState<Dashboard>,
  onDashboardRefresh: () -> Unit,
) {
  // The key is a constant, so the refresh runs once when this content enters composition, not on
  // each recomposition. It runs again only after the content leaves composition and comes back.
  LaunchedEffect("refresh-dashboard-resume") { onDashboardRefresh() }

  // Falls back to 0 when the dashboard state holds no value, so the grid always gets a number; a
  // dashboard reporting 5 vouchers passes 5.
  val vouchersCount = dashboard.value?.vouchersCount ?: 0

  Column(verticalArrangement = Arrangement.Top) {
    // The paddings stack: 16dp top and 24dp bottom, then 16dp on each side, with the name pinned
    // to the column's start edge.
    UserName(
      currentUser.firstName,
      currentUser.lastName,
      modifier =
        Modifier.padding(top = 16.dp, bottom = 24.dp).padding(horizontal = 16.dp).align(Alignment.Start),
    )

    ProfileBanner(
      onMembershipBannerClick = onMembershipBannerClick,
      onDashboardBannerClick = onDashboardBannerClick,
      isMember = isMember,
      showDashboardBanner = showDashboardBanner,
      dashboard = dashboard,
      modifier = Modifier.padding(horizontal = 16.dp),
    )

    // The 128dp bottom padding leaves empty space below the last option.
    MyProfileOptionsGrid(
      onBankClick = onBankClick,
      onPaymentMethodsClick = onPaymentMethodsClick,
      onReceiptsClick = onReceiptsClick,
      onMemberIdClick = onMemberIdClick,
      onVouchersClick = onVouchersClick,
      vouchersCount = vouchersCount,
      showBank = showBank,
      showMemberId = showMemberId,
      showVouchers = showVouchers,
      modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 128.dp),
    )
  }
}

@Composable
fun ProfileBanner(
  onMembershipBannerClick: () -> Unit,
  onDashboardBannerClick: () -> Unit,
  isMember: Boolean,
  showDashboardBanner: Boolean,
  dashboard: UiState<Dashboard>,
  modifier: Modifier = Modifier,
) {
  // There is no else branch, so nothing is drawn when both flags are false.
  when {
    // This branch is checked first, so a member gets the membership banner even when
    // showDashboardBanner is true.
    isMember -> MyProfileMemberBanner(onBannerClick = onMembershipBannerClick, modifier = modifier)

    // Reached only for non-members with the dashboard banner enabled; the full dashboard state
    // goes through unchanged.
    showDashboardBanner ->
      myProfileDashboardBanner(
        onBannerClick = onDashboardBannerClick,
        dashboard = dashboard,
        modifier = modifier,
      )
  }
}
