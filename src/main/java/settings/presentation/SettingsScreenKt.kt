/*
 * Renders the settings screen as a scrollable list of tappable rows, followed by a version label.
 * SettingsScreen reads the current user and wires each row to a call on SettingsViewModel, and log
 * sharing to ShareLogsViewModel. SettingsScreenContent takes only data and callbacks and lays out
 * the page inside a titled screen with a back action. AllItems chooses which rows to show based on
 * whether a user is present. SettingsItem draws each individual row.
 */
package settings.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import org.koin.androidx.compose.koinViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import app.theme.OmniAppTheme
import logging3.ShareLogsViewModel
import logging3.shareLogs
import time.UiText
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStatelessScreen
import app.di9.activityStoreOwner

/**
 * The settings view model is resolved against the owner returned by activityStoreOwner(), while
 * the share-logs view model uses koinViewModel's default owner, so the two can have different
 * lifetimes.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner()),
    shareLogsViewModel: ShareLogsViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // A null user means no signed-in account, and AllItems then hides every account-specific row.
    val user = viewModel.currentUser.value

    SettingsScreenContent(
        user = user,
        onPersonalInfoClick = {
            viewModel.navigateToPersonalInfo()
        },
        navigateToPaymentMethods = {
            viewModel.navigateToPaymentMethods()
        },
        onMarketingConsentClick = {
            viewModel.navigateToMarketingConsent()
        },
        onLegalStuffClick = {
            viewModel.navigateToLegalStuff()
        },
        onLogOutClick = {
            viewModel.logOut()
        },
        onShareLogs = {
            shareLogsViewModel.viewModelScope.launch(Dispatchers.IO) {
                // Runs on Dispatchers.IO inside the share-logs view model's scope, so it is tied
                // to that view model's lifetime rather than this composition's. It uses the
                // context captured when the screen was composed.
                shareLogs(shareLogsViewModel, context)
            }
        },
        onBackClick = { viewModel.navigateBack() },
        modifier = modifier,
    )
}

/**
 * This composable holds no state beyond scroll position. All behaviour arrives through the
 * callbacks, so it can be driven with any user value, including null.
 */
@Composable
fun SettingsScreenContent(
    user: CurrentUser?,
    onPersonalInfoClick: () -> Unit,
    navigateToPaymentMethods: () -> Unit,
    onMarketingConsentClick: () -> Unit,
    onLegalStuffClick: () -> Unit,
    onLogOutClick: () -> Unit,
    onShareLogs: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()

    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(R.string.profile_settings_title),
        onBackClick = onBackClick,
    ) {
        // rememberScrollState keeps the scroll offset across recompositions, so rebuilding the
        // list does not jump back to the top.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            UiScreenTopContentPadding()
            AllItems(
                user,
                onPersonalInfoClick,
                navigateToPaymentMethods,
                onMarketingConsentClick,
                onLegalStuffClick,
                onLogOutClick,
                onShareLogs,
            )
            // The version is a fixed literal formatted into the string resource, so the label
            // changes only when this literal is edited.
            val appVersion = stringResource(
                R.string.profile_settings_label_app_version,
                "6.4.877",
            )
            Text(
                text = appVersion,
                style = OmniAppTheme.typography.smallParagraph,
                color = OmniAppTheme.colors.secondaryText,
                modifier = Modifier
                    .padding(top = 42.dp, bottom = 64.dp),
            )
            UiScreenBottomContentPadding()
        }
    }
}

/**
 * Declared on ColumnScope so the Spacer below can use weight. With a user, the order is edit
 * profile, payment methods, marketing consent, legal, spacer, log out. With a null user, only the
 * legal row appears.
 */
@Composable
fun ColumnScope.AllItems(
    user: CurrentUser?,
    onPersonalInfoClick: () -> Unit,
    navigateToPaymentMethods: () -> Unit,
    onMarketingConsentClick: () -> Unit,
    onLegalStuffClick: () -> Unit,
    onLogOutClick: () -> Unit,
    onShareLogs: () -> Unit,
) {
    user?.let {
        SettingsItem(
            iconRes = R.drawable.ic_profile,
            textRes = R.string.profile_settings_button_edit_profile,
            onClick = onPersonalInfoClick,
        )
        SettingsItem(
            iconRes = R.drawable.ic_wallet,
            textRes = R.string.payment_methods_title,
            onClick = navigateToPaymentMethods,
        )
        SettingsItem(
            iconRes = R.drawable.ic_consent,
            textRes = R.string.profile_settings_button_marketing_consent,
            onClick = onMarketingConsentClick,
        )
    }
    // The legal row sits outside both user checks, so it is shown whether or not anyone is signed
    // in.
    SettingsItem(
        iconRes = R.drawable.ic_legal,
        textRes = R.string.profile_settings_button_legal_stuff,
        onClick = onLegalStuffClick,
    )
    // Takes the leftover height in the column, so the log-out row is placed after the gap rather
    // than directly under the legal row.
    Spacer(
        modifier = Modifier.weight(1f),
    )
    user?.let {
        // A transparent color hides only this row's trailing chevron, because SettingsItem applies
        // color to that icon alone. showDivider false drops the line under the last row.
        SettingsItem(
            iconRes = R.drawable.ic_logout,
            textRes = R.string.profile_settings_button_logout,
            onClick = onLogOutClick,
            color = Color.Transparent,
            showDivider = false,
        )
    }
}

/**
 * The label always uses the theme text color regardless of color. The whole Column is the click
 * target, so taps on the padding or the divider also trigger onClick.
 */
@Composable
fun SettingsItem(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = OmniAppTheme.colors.text,
    showDivider: Boolean = true,
) {
    Column(
        modifier = modifier.clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 24.dp),
        ) {
            // Both icons have no content description, so accessibility services read only the
            // label text for the row.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = OmniAppTheme.colors.primary1,
            )
            Text(
                text = stringResource(textRes),
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.mediumParagraphBold,
                modifier = modifier
                    .weight(1f)
                    .padding(start = 24.dp, end = 16.dp),
            )
            Icon(
                painter = painterResource(R.drawable.ic_cheveron_right),
                contentDescription = null,
                tint = color,
            )
        }
        // Adds a 1dp lightBorder line under the row. The default is true, so only callers passing
        // false, such as the log-out row, omit it.
        if (showDivider) {
            Divider(color = OmniAppTheme.colors.lightBorder, thickness = 1.dp)
        }
    }
}
