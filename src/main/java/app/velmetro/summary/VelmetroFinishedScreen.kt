/*
 * Builds the summary screen shown after a Velmetro fuelling session ends. VelmetroFinishedScreen
 * reads the current session from the view model and turns it into plain display values, with
 * defaults when data is missing. It then hands them to the stateless VelmetroSummaryContent, which
 * shows a banner image, an aborted or success header, the date, the amount, the litres, a close
 * button and a receipt button. The system back gesture and the close button call the same
 * view-model method. The receipt button is enabled only when the session status is
 * RECEIPT_GENERATED.
 */
package app.velmetro.summary

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import app.utils.formatInstant
import velmetro.presentation.VelmetroViewModel
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import se.q8.mobileapp.features.velmetro.domain.model.VelmetroSessionStatus
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import java.util.Locale

@Composable
fun VelmetroFinishedScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // A null session or a null sessionState both fall through to the defaults below, so the screen
    // still renders as a zero-value summary instead of failing.
    val session = viewModel.sessionState?.value

    // Each value is remembered with session as its key, so it is recalculated only when the
    // session changes. A null session gives total 0.0, currency "" and litres 0.0, and the amount
    // line reads "0.00 ".
    val total = remember(session) { session?.total ?: 0.0 }
    val currency = remember(session) { session?.currency ?: "" }
    val liters = remember(session) { session?.volume ?: 0.0 }
    // Both flags are false when the session or its status is null. In that case the success header
    // shows and the receipt button stays disabled.
    val isReceipt = remember(session) { session?.status == VelmetroSessionStatus.RECEIPT_GENERATED }
    val isAborted = remember(session) { session?.status == VelmetroSessionStatus.ABORTED }
    val date = remember(session) {
        // No date is shown for aborted sessions or sessions with no status. The Text below turns
        // null into an empty string, so its line stays in the layout with no text.
        if (session == null || session.status == VelmetroSessionStatus.ABORTED || session.status == null) {
            null
        } else {
            session.date.formatInstant()
        }
    }

    // System back does not simply pop the screen. It runs the same closeSuccessScreen handler as
    // the close button, so both exits take the same path.
    BackHandler(onBack = viewModel::closeSuccessScreen)
    VelmetroSummaryContent(
        date = date,
        isAborted = isAborted,
        total = total,
        currency = currency,
        liters = liters,
        onClose = viewModel::closeSuccessScreen,
        isReceipt = isReceipt,
        onViewReceiptClick = viewModel::onViewReceiptClick,
        modifier = modifier,
        values = values
    )
}

@Composable
fun VelmetroSummaryContent(
    date: String?,
    isAborted: Boolean,
    total: Double,
    currency: String,
    liters: Double,
    onClose: () -> Unit,
    isReceipt: Boolean,
    onViewReceiptClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp)
) {
    val scrollableState = rememberScrollState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this scrolling column the height left over in the outer column, so long
        // content scrolls inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollableState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One horizontal inset is shared by the headers, texts and close button so their edges
            // line up. The image uses its own 32.dp padding on all sides.
            val horizontalPadding = 32.dp
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                painter = painterResource(id = R.drawable.fuel_summary_branded),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            VelmetroSummaryHeaders(isAborted, horizontalPadding)
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = date.orEmpty(),
                modifier = Modifier.padding(horizontal = horizontalPadding),
                color = colors.secondaryText,
                style = typography.caption
            )
            Row(
                modifier = Modifier.padding(horizontal = horizontalPadding, vertical = 8.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // Two decimals are formatted in the device locale, and the trailing space
                // separates the number from the currency. For example, 12.5 becomes "12.50 " under
                // an English locale or "12,50 " under a Swedish one.
                val amount = String.format(Locale.getDefault(), "%.2f ", total)
                Text(text = "$amount$currency", style = typography.headline)
            }
            Text(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                text = stringResource(R.string.fuel_summary_success_liters, liters),
                style = typography.body
            )
            Spacer(modifier = Modifier.weight(1f))
            OmniPrimaryButton(
                onClick = onClose,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = horizontalPadding)
            ) {
                Text(text = stringResource(R.string.fuel_summary_success_button_close))
            }
            ViewReceiptButton(enabled = isReceipt, onClick = onViewReceiptClick)
            // 40.dp is added to the bottom inset from values, so the last button can scroll clear
            // of whatever the caller reserved that padding for.
            Spacer(modifier = Modifier.height(values.calculateBottomPadding() + 40.dp))
        }
    }
}

@Composable
fun VelmetroSummaryHeaders(
    isAborted: Boolean,
    horizontalPadding: Dp
) {
    // An aborted session swaps both the title and the subtitle resources. Every other state,
    // including a null session, uses the success texts.
    val titleRes = if (isAborted) R.string.fuel_summary_aborted_title else
        R.string.fuel_summary_success_title
    val subtitleRes = if (isAborted) R.string.fuel_summary_aborted_subtitle else
        R.string.fuel_summary_success_subtitle
    Text(
        text = stringResource(titleRes),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        textAlign = TextAlign.Center,
        style = typography.title
    )
    Text(
        text = stringResource(subtitleRes),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = horizontalPadding, top = 4.dp, end = horizontalPadding),
        color = colors.secondaryText,
        textAlign = TextAlign.Center,
        style = typography.subtitle
    )
}

/**
 * The ColumnScope receiver allows align(CenterHorizontally), so this composable can only be called
 * inside a Column. When enabled is false the button shows but does not call onClick.
 */
@Composable
fun ColumnScope.ViewReceiptButton(enabled: Boolean, onClick: () -> Unit) {
    val buttonText = stringResource(R.string.fuel_summary_success_button_receipt)
    OmniOutlineButton(
        modifier = Modifier
            .padding(top = 24.dp)
            .align(Alignment.CenterHorizontally),
        enabled = enabled,
        onClick = onClick,
    ) { Text(buttonText) }
}
