/*
 * Shows a scrolling settings screen where the user turns six marketing consent channels on or off,
 * one switch per channel. MarketingConsentsScreen gets its view model through Koin, reads its
 * state, and passes that state and its callbacks to MarketingConsentsScreenContent. When the state
 * holds consents, the content draws a MarketingConsentItem row for each channel. Each switch
 * change sends the whole consents object, with just that channel changed, back through onUpdate to
 * updateMarketingConsents. A progress dialog is driven separately by the view model's
 * progressState.
 */
package settings.presentation

import account.MarketingConsents
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import org.koin.androidx.compose.navigation.koinNavViewModel
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import ui.components.OmniSwitch
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStateScreenWithTopBar
import ui.components.showProgressAnimationDialog
import androidx.compose.foundation.verticalScroll

@Composable
fun MarketingConsentsScreen(modifier: Modifier = Modifier) {
    // The view model comes from Koin's navigation-aware lookup, so the screen needs no constructor
    // arguments.
    val viewModel: ContactDetailsViewModel = koinNavViewModel()
    val state = viewModel.state.value
    // The switches accept input only while the state is UiState.Content, as read during this
    // composition; any other state passes enabled = false to every row.
    val isEnabled = viewModel.state.value is UiState.Content
    MarketingConsentsScreenContent(
        state = state,
        onUpdate = viewModel::updateMarketingConsents,
        onBackClick = viewModel::navigateBack,
        enabled = isEnabled,
        modifier = modifier
    )
    // A null progressState falls back to an idle state, so the dialog helper is never given null.
    // Its onDismiss does nothing, so this screen takes no action on dismissal.
    showProgressAnimationDialog(viewModel.progressState.value ?: UiState.Idle<Unit>(), onDismiss = {})
}

@Composable
fun MarketingConsentsScreenContent(
    state: UiState<MarketingConsents>,
    onUpdate: (MarketingConsents) -> Unit,
    onBackClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // The scroll state is remembered outside the content lambda, so the scroll position lasts
    // through recompositions of that lambda.
    val scrollState = rememberScrollState()
    UiStateScreenWithTopBar(
        state = state,
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.marketing_consents_title),
        modifier = modifier
    ) { marketingConsents ->
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
        ) {
            UiScreenTopContentPadding()
            Text(
                text = stringResource(R.string.marketing_consents_subtitle),
                style = OmniAppTheme.typography.mediumParagraph
            )
            Text(
                text = stringResource(R.string.marketing_consents_toggles_header),
                modifier = Modifier.padding(top = 24.dp),
                style = OmniAppTheme.typography.mediumParagraphBold
            )
            // remember keys the lambda on onUpdate and the current consents, so it is rebuilt
            // whenever either changes. Each copy then starts from the latest values. For example,
            // with email = true and sms = false, turning the SMS switch on calls onUpdate with
            // email = true and sms = true.
            MarketingConsentItem(
                iconRes = R.drawable.ic_consent_email,
                labelRes = R.string.marketing_consents_email,
                checked = marketingConsents.email,
                enabled = enabled,
                onCheckChanged = remember(onUpdate, marketingConsents) {
                    { checked: Boolean -> onUpdate(marketingConsents.copy(email = checked)) }
                },
                showDivider = true
            )
            MarketingConsentItem(
                iconRes = R.drawable.ic_consent_sms,
                labelRes = R.string.marketing_consents_phone,
                checked = marketingConsents.sms,
                enabled = enabled,
                onCheckChanged = remember(onUpdate, marketingConsents) {
                    { checked: Boolean -> onUpdate(marketingConsents.copy(sms = checked)) }
                },
                showDivider = true
            )
            MarketingConsentItem(
                iconRes = R.drawable.ic_consent_physical,
                labelRes = R.string.marketing_consents_physical,
                checked = marketingConsents.physical,
                enabled = enabled,
                onCheckChanged = remember(onUpdate, marketingConsents) {
                    { checked: Boolean -> onUpdate(marketingConsents.copy(physical = checked)) }
                },
                showDivider = true
            )
            MarketingConsentItem(
                iconRes = R.drawable.ic_consent_push,
                labelRes = R.string.marketing_consents_push,
                checked = marketingConsents.push,
                enabled = enabled,
                onCheckChanged = remember(onUpdate, marketingConsents) {
                    { checked: Boolean -> onUpdate(marketingConsents.copy(push = checked)) }
                },
                showDivider = true
            )
            MarketingConsentItem(
                iconRes = R.drawable.ic_consent_social,
                labelRes = R.string.marketing_consents_social,
                checked = marketingConsents.socialMedia,
                enabled = enabled,
                onCheckChanged = remember(onUpdate, marketingConsents) {
                    { checked: Boolean -> onUpdate(marketingConsents.copy(socialMedia = checked)) }
                },
                showDivider = true
            )
            // Partners is the last row, so it passes showDivider = false and no line is drawn
            // below the list.
            MarketingConsentItem(
                iconRes = R.drawable.ic_consent_partners,
                labelRes = R.string.marketing_consents_partners,
                checked = marketingConsents.partners,
                enabled = enabled,
                onCheckChanged = remember(onUpdate, marketingConsents) {
                    { checked: Boolean -> onUpdate(marketingConsents.copy(partners = checked)) }
                },
                showDivider = false
            )
            UiScreenBottomContentPadding()
        }
    }
}

/**
 * Draws one consent row: an icon, a label and a switch, with an optional divider underneath. The
 * switch's checked value and enabled flag come straight from the caller; this row keeps no state
 * of its own.
 */
@Composable
fun MarketingConsentItem(
    @DrawableRes iconRes: Int,
    @StringRes labelRes: Int,
    checked: Boolean,
    enabled: Boolean,
    onCheckChanged: (Boolean) -> Unit,
    showDivider: Boolean
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description; the label text beside it names the row.
            Icon(
                painter = painterResource(iconRes),
                tint = OmniAppTheme.colors.icon,
                contentDescription = null
            )
            // weight(1f) gives the label all the width left over after the icon and switch, which
            // pushes the switch to the end of the row. The 24 dp vertical padding sets the row's
            // height.
            Text(
                text = stringResource(labelRes),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 24.dp, end = 8.dp)
                    .padding(vertical = 24.dp),
                style = OmniAppTheme.typography.mediumParagraph
            )
            // Switch changes go straight to the caller's callback. The row shows whatever checked
            // value it is given next, so a change appears only once the new consents come back
            // through the state.
            OmniSwitch(checked = checked, onCheckedChange = onCheckChanged, enabled = enabled)
        }
        // The divider is drawn below the row, inside the same full-width column.
        if (showDivider) Divider(color = OmniAppTheme.colors.divider)
    }
}
