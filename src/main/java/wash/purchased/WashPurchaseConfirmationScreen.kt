/*
 * Shows the confirmation screen after a wash purchase. WashPurchaseConfirmationScreen reads the
 * selected product and purchase state from view models scoped to the navigation back stack entry.
 * It turns them into plain strings and numbers, substituting defaults for missing data. It then
 * passes these, along with click callbacks, to WashPurchaseConfirmationScreenContent, which lays
 * out a scrollable column. The column holds an image, headers, prices, a bullet list, a help link,
 * a close button and a receipt link.
 */
package wash.purchased

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import app.theme.OmniAppTheme
import app.utils.formatCurrencyWithSpace
import org.koin.androidx.compose.koinViewModel
import ui.components.OnboardingBulletPoints
import ui.components.OmniPrimaryButton
import ui.components.UiScreenBottomContentPadding
import ui.components.UnderlineButton
import wash.WashViewModel
import wash.howDoesItWorkButton

/**
 * Both view models default to koinViewModel with the same back stack entry as owner, so their
 * lifetime follows that destination rather than the activity.
 */
@Composable
fun WashPurchaseConfirmationScreen(
	modifier: Modifier = Modifier,
	navBackStackEntry: NavBackStackEntry,
	viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
	flowViewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
	// Back presses are intercepted and sent to a callback built from flowViewModel, so system back
	// does not simply pop the destination.
	BackHandler(onBack = CloseSuccessScreenRef(flowViewModel))
	val product = viewModel.selectedProduct
	// Each null falls back to a default. If purchaseState, its value or the inner value is null,
	// price becomes 0.0. With no selected product, the name is empty, secondMonthPrice is 0.0 and
	// currency is "-".
	WashPurchaseConfirmationScreenContent(
		productName = product?.name ?: "",
		price = viewModel.purchaseState.value?.value?.value ?: 0.0,
		secondMonthPrice = product?.price ?: 0.0,
		currency = product?.currency ?: "-",
		onClose = CloseSuccessScreenRefAlt(flowViewModel),
		onViewReceiptClick = ViewReceiptClickRef(viewModel),
		onHowItWorksClick = viewModel::onHelpClick,
		modifier = modifier
	)
}

/**
 * Receives only plain values and callbacks, so everything it draws comes from its parameters and
 * it reads no view model state itself.
 */
@Composable
fun WashPurchaseConfirmationScreenContent(
	productName: String,
	price: Double,
	secondMonthPrice: Double,
	currency: String,
	onClose: () -> Unit,
	onViewReceiptClick: () -> Unit,
	onHowItWorksClick: () -> Unit,
	modifier: Modifier = Modifier
) {
	// The scroll state is remembered, so the scroll position survives recomposition.
	val scrollState = rememberScrollState()
	Surface(modifier = modifier) {
		Column(
			Modifier
				.statusBarsPadding()
				.verticalScroll(scrollState),
			verticalArrangement = Arrangement.Top,
		) {
			Image(
				painter = painterResource(id = R.drawable.wash_purchased_branded),
				contentDescription = null,
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = 32.dp)
					.padding(top = 48.dp, bottom = 16.dp),
				contentScale = ContentScale.FillWidth
			)
			WashPurchaseSummaryHeaders(productName = productName)
			Text(
				modifier = Modifier
					.padding(top = 8.dp)
					.align(Alignment.CenterHorizontally),
				text = formatCurrencyWithSpace(price, currency),
				style = OmniAppTheme.typography.headline
			)
			// The later price is only shown when it differs from the first one
			if (secondMonthPrice != price) {
				// This is an exact Double comparison. For example, if the purchase price fell back
				// to 0.0 while the product costs 199.0, this line appears showing 199.0.
				Text(
					modifier = Modifier
						.padding(top = 6.dp)
						.align(Alignment.CenterHorizontally),
					text = stringResource(
						R.string.wash_summary_label_second_month,
						formatCurrencyWithSpace(secondMonthPrice, currency)
					),
					style = OmniAppTheme.typography.body
				)
			}
			Divider(
				modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
				color = OmniAppTheme.colors.divider
			)
			Text(
				text = stringResource(R.string.wash_summary_list_header),
				color = OmniAppTheme.colors.secondaryText,
				style = OmniAppTheme.typography.subtitle
			)
			OnboardingBulletPoints(
				arrayRes = R.array.wash_summary_list,
				modifier = Modifier.padding(top = 24.dp),
				8.dp,
				true
			)
			howDoesItWorkButton(
				Modifier.padding(top = 24.dp, bottom = 40.dp),
				8.dp,
				onHowItWorksClick
			)
			Spacer(
				modifier = Modifier.weight(1f)
			)
			OmniPrimaryButton(
				onClick = onClose,
				modifier = Modifier
					.fillMaxWidth()
					.requiredHeight(56.dp),
				content = {
					Text(text = stringResource(R.string.fuel_summary_success_button_close))
				}
			)
			// The receipt link is always enabled on this screen.
			ViewReceiptButton(enabled = true, onClick = onViewReceiptClick)
			UiScreenBottomContentPadding()
		}
	}
}

/**
 * Declared on ColumnScope because align(Alignment.CenterHorizontally) is only available inside a
 * Column.
 */
@Composable
fun ColumnScope.ViewReceiptButton(
	enabled: Boolean,
	onClick: () -> Unit
) {
	UnderlineButton(
		text = stringResource(id = R.string.fuel_summary_success_button_receipt),
		onClick = onClick,
		modifier = Modifier
			.padding(top = 24.dp)
			.align(Alignment.CenterHorizontally),
		enabled = enabled
	)
}

/**
 * Each Text fills the width and uses TextAlign.Center to centre its content. An empty productName
 * still keeps the 16.dp top padding.
 */
@Composable
fun WashPurchaseSummaryHeaders(productName: String) {
	Text(
		text = stringResource(R.string.wash_summary_title),
		style = OmniAppTheme.typography.title,
		textAlign = TextAlign.Center,
		modifier = Modifier.fillMaxWidth()
	)
	Text(
		text = productName,
		color = OmniAppTheme.colors.secondaryText,
		style = OmniAppTheme.typography.body,
		textAlign = TextAlign.Center,
		modifier = Modifier
			.fillMaxWidth()
			.padding(top = 16.dp)
	)
}
