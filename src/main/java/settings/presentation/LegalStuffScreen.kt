/*
 * Shows a scrollable list of legal items followed by a licences entry, each as a clickable row
 * with a trailing chevron. LegalStuffScreen reads the items from the settings view model and wires
 * the callbacks. An item tap launches the save command with that item's url. The licences row
 * opens the open-source licences activity. LegalStuffScreenContent takes only items and callbacks,
 * so it holds no view model state.
 */
package settings.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.usecase.UrlSource
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import legal.LegalItem
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import time.UiText
import time.displayValue
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStatelessScreen

/**
 * The whole row is clickable, and weight makes the label fill the leftover width so the chevron
 * stays at the end.
 */
@Composable
fun LegalStuffItem(
    label: UiText,
    onClick: ()->Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Vertical 24dp padding sets the row height, and end padding keeps the label clear of the
        // icon.
        Text(
            text = label.displayValue(),
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp)
                .padding(vertical = 24.dp),
            style = OmniAppTheme.typography.h1
        )
        // A null contentDescription marks the chevron as decorative, so only the label text
        // describes the row.
        Icon(
            painter = painterResource(R.drawable.ic_cheveron_right),
            contentDescription = null,
            tint = OmniAppTheme.colors.text
        )
    }
}

@Composable
fun LegalStuffScreen(
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = koinViewModel()
) {
    // Context is captured during composition so the licences callback can read strings and start
    // an activity.
    val context = LocalContext.current
    val consentState = viewModel.consentState.value
    // Each item tap runs the save command in the view model's scope, with a global URL source and
    // a configurer built from the same url. The licences title is set before the activity starts.
    LegalStuffScreenContent(
        modifier = modifier,
        items = consentState,
        onBackClick = viewModel::navigateBack,
        onItemClick = {
            viewModel.saveCommand.launch(viewModel.viewModelScope, UrlSource.Global(it.url), ExternalUrlConfigurer(it.url))
        },
        onLicencesClick = {
            OssLicensesMenuActivity.setActivityTitle(
                context.getString(R.string.legal_stuff_button_licences)
            )
            context.startActivity(
                android.content.Intent(
                    context,
                    OssLicensesMenuActivity::class.java
                )
            )
        }
    )
}

@Composable
fun LegalStuffScreenContent(
    items: List<LegalItem>,
    onBackClick: ()->Unit,
    onItemClick: (LegalItem)->Unit,
    onLicencesClick: ()->Unit,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()
    UiStatelessScreen(
        title = UiText.Dynamic(R.string.legal_stuff_title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top
        ) {
            // Top and bottom padding sit inside the scrolling column, so they scroll with the
            // rows.
            UiScreenTopContentPadding()
            // Each item gets a row followed by a 1dp divider. With an empty list, only the
            // licences row shows.
            items.forEach {
                LegalStuffItem(label = it.label) {
                    onItemClick(it)
                }
                Divider(
                    thickness = 1.dp,
                    color = OmniAppTheme.colors.lightBorder
                )
            }
            // The licences row always comes last and has no divider below it.
            LegalStuffItem(label = UiText.Dynamic(R.string.legal_stuff_button_licences), onLicencesClick)
            UiScreenBottomContentPadding()
        }
    }
}
