/*
 * Shows the details of a wash product the user has already bought, with links for help, the terms
 * and ending a subscription. The stateful entry point reads two UiState values from the
 * WashViewModel and turns nulls into Idle. It passes them, along with callbacks, into a stateless
 * content composable. System back and the top-bar arrow both call onBackClick2 with the same
 * destination and popToRoot flag. The content picks a details block by purchase type and shows the
 * end-subscription link only for monthly subscriptions that are not cancelled.
 */
package wash.purchased

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import app.wash.PurchaseType.MONTHLY_SUBSCRIPTION
import app.wash.PurchaseType.SINGLE
import app.wash.WashProduct
import app.wash.WashProduct.PurchaseStatus.CANCELLED
import androidx.compose.foundation.verticalScroll
import timber.log.Timber
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState
import time.UiText
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStateScreenWithTopBar
import wash.WashSheetDestination
import wash.WashViewModel
import wash.howDoesItWorkButton

@Composable
internal fun PurchasedWashProductDetailsScreen(
    vm: WashViewModel,
    modifier: Modifier = Modifier,
    popToRoot: Boolean = false,
) {
    val context = LocalContext.current

    // Sends system back through the view model, the same way as the top-bar arrow, and passes
    // popToRoot along unchanged.
    BackHandler {
        vm.onBackClick2(WashSheetDestination.PurchasedProductDetailsSheet, popToRoot)
    }

    val loading = vm.loadingState.value

    // A null state from the view model becomes UiState.Idle, so the content never receives null.
    // The loading state supplies the product, and the error state supplies the payment method.
    PurchasedWashProductDetailsScreenContent(
        loading ?: UiState.Idle(),
        vm.errorState.value ?: UiState.Idle(),
        onBackClick = { vm.onBackClick2(WashSheetDestination.PurchasedProductDetailsSheet, popToRoot) },
        onHelpClick = vm::onHelpClick,
        onTermsAndConditionsClick = {
            val url =
                context.getString(R.string.legal_stuff_button_wash_terms_and_conditions_link_url)
            val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }

            try {
                // Opens the terms URL from string resources in any app that handles ACTION_VIEW.
                // If no such app exists, ActivityNotFoundException is caught and only logged, so
                // the tap has no visible effect.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e, "Cannot open T&Cs...")
            }
        },
        onChangePaymentMethodClick = vm::changePaymentMethod,
        onCancelClick = vm::cancelSubscription,
        modifier = modifier,
    )
}

@Composable
internal fun PurchasedWashProductDetailsScreenContent(
    washProduct: UiState<WashProduct>,
    selectedPaymentMethod: UiState<PaymentMethod>,
    onBackClick: () -> Unit,
    onHelpClick: () -> Unit,
    onTermsAndConditionsClick: () -> Unit,
    onChangePaymentMethodClick: (WashProduct) -> Unit,
    onCancelClick: (WashProduct) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll position survives recomposition while the passed states change.
    val scrollState = rememberScrollState()

    // The body lambda receives the product as a WashProduct. The title reads washProduct.value and
    // falls back to an empty string when there is no value.
    UiStateScreenWithTopBar(
        state = washProduct,
        onBackClick = onBackClick,
        title = UiText.Plain(washProduct.value?.name.orEmpty()),
        modifier = modifier
    ) { product ->
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UiScreenTopContentPadding()

            // Only monthly subscriptions and single washes get a details block. Any other type
            // shows just the links below.
            when (product.type) {
                MONTHLY_SUBSCRIPTION -> {
                    PurchasedWashSubscriptionDetails(
                        product = product,
                        paymentMethod = selectedPaymentMethod,
                        onChangePaymentMethodClick = { onChangePaymentMethodClick(product) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                SINGLE -> {
                    PurchasedSingleWashDetails(
                        product = product,
                        modifier = Modifier.fillMaxWidth(),
                        false
                    )
                }

                else -> {}
            }

            // Weighted with fill = false, so this spacer takes at most the spare height left after
            // the other children.
            Spacer(Modifier.weight(1f, fill = false))

            howDoesItWorkButton(
                Modifier
                    .padding(top = 64.dp)
                    .align(Alignment.CenterHorizontally),
                onClick = onHelpClick,
            )

            Text(
                text = stringResource(R.string.wash_details_button_terms_and_conditions),
                style = typography.link,
                color = colors.link,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier
                    .padding(top = 48.dp, bottom = 24.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = onTermsAndConditionsClick),
            )

            // The end link appears only for a monthly subscription whose status is not CANCELLED.
            // A single wash or an already-cancelled subscription gets no link.
            if (product.type == MONTHLY_SUBSCRIPTION && product.status != CANCELLED) {
                Text(
                    text = stringResource(R.string.wash_details_button_end_subscription),
                    style = typography.link,
                    color = colors.link,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clickable { onCancelClick(product) }
                )
            }

            UiScreenBottomContentPadding()
        }
    }
}
