/*
 * Draws Compose cards with the details of a purchased wash, either as a single wash or as a
 * monthly subscription. Each card has a WashProduct overload that unpacks the product. It turns a
 * null license plate or renewal date into an empty string, then delegates to an overload that
 * takes plain values and lays out the sections. The subscription card stacks an illustration with
 * a status badge, the license plate, the wash usage, and then one of two endings chosen by status:
 * renewal and payment method sections, or a cancelled notice. The composables hold no shared
 * state; everything they draw comes from their parameters.
 */
package wash.purchased

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.payments.presentation.SelectedPaymentMethodFrame
import app.utils.formatInstant
import app.theme.OmniAppTheme
import app.utils.formatCurrencyWithSpace
import app.wash.PurchaseType
import app.wash.WashProduct
import app.wash.WashProduct.PurchaseStatus
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import spacing.VerticalSpacer
import time.UiState
import time.displayValue
import ui.components.AlertBox
import ui.components.OmniCard
import wash.textBadge
import wash.washProductIllustration

/**
 * Overlays the status badge on the top-start corner of the wash illustration, since a Box stacks
 * its children in place.
 */
@Composable
internal fun IllustrationBox(state: PurchaseStatus) {
    Box(contentAlignment = Alignment.TopStart) {
        washProductIllustration()
        // The status is always looked up as a monthly subscription here, and the badge is drawn
        // only when statusText returns non-null.
        statusText(state, type = PurchaseType.MONTHLY_SUBSCRIPTION)?.let {
            textBadge(
                text = it.displayValue(),
                backgroundColor = state.stateBadgeColor()
            )
        }
    }
}

/**
 * Red alert row shown inside the renewal-failure alert box; the icon has no content description,
 * so the text beside it is what screen readers announce.
 */
@Composable
internal fun PaymentMethodErrorView() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(R.drawable.ic_alert_error),
            contentDescription = null,
            tint = OmniAppTheme.colors.red1
        )
        Text(
            text = stringResource(R.string.payment_methods_select_title),
            modifier = Modifier.padding(start = 16.dp),
            style = OmniAppTheme.typography.mediumParagraphBold
        )
    }
}

/**
 * Card for a single wash: an optional status badge, the license plate, and the product name if it
 * is non-empty.
 */
@Composable
internal fun PurchasedSingleWashDetails(
    name: String,
    licensePlate: String,
    state: PurchaseStatus,
    modifier: Modifier = Modifier,
) {
    OmniCard(modifier = modifier) {
        Column(modifier = Modifier.padding(16.dp)) {
            statusText(state, type = PurchaseType.SINGLE)?.let {
                // The -16dp offset cancels the Column's 16dp padding, so the badge sits flush with
                // the card's top-left corner.
                textBadge(
                    text = it.displayValue(),
                    modifier = Modifier.offset(x = (-16).dp, y = (-16).dp),
                    backgroundColor = state.stateBadgeColor()
                )
            }
            PurchasedWashSubscriptionLicensePlateSection(licensePlate = licensePlate)
            // An empty name drops both the spacer and the text, which is how the product overload
            // hides the name when showName is false.
            if (name.isNotEmpty()) {
                Spacer(Modifier.height(16.dp))
                Text(text = name, style = OmniAppTheme.typography.largeParagraph)
            }
        }
    }
}

/**
 * Maps showName = false to an empty name and a null license plate to an empty string before
 * delegating.
 */
@Composable
internal fun PurchasedSingleWashDetails(
    product: WashProduct,
    modifier: Modifier = Modifier,
    showName: Boolean = true,
) {
    PurchasedSingleWashDetails(
        name = if (showName) product.name else "",
        licensePlate = product.licensePlate.orEmpty(),
        state = product.status,
        modifier = modifier
    )
}

/**
 * Replaces the renewal and payment method sections when a subscription is cancelled, showing the
 * "ends" label with the same renewal date.
 */
@Composable
internal fun PurchasedWashSubscriptionCancelledSection(renewalDate: String) {
    Text(
        stringResource(R.string.wash_details_payment_title),
        style = OmniAppTheme.typography.mediumParagraphBold
    )
    Text(
        stringResource(
            R.string.wash_details_payment_label_ends,
            renewalDate
        ),
        modifier = Modifier.padding(vertical = 4.dp),
        color = OmniAppTheme.colors.secondaryText,
        style = OmniAppTheme.typography.smallParagraph
    )
}

/**
 * Lays out the subscription card; washesLeft may be null, which the usage section shows as
 * unlimited.
 */
@Composable
internal fun PurchasedWashSubscriptionDetails(
    state: PurchaseStatus,
    licensePlate: String,
    washesLeft: Int?,
    washesUsed: Int,
    renewalDate: String,
    price: Double,
    currency: String,
    paymentMethod: UiState<PaymentMethod>,
    onChangePaymentMethodClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on state, so the comparison reruns only when the status changes.
    val isRenewalFailure = remember(state) { state == PurchaseStatus.RENEWAL_FAILURE }
    OmniCard(modifier = modifier) {
        Column {
            IllustrationBox(state)
            Column(modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp)) {
                PurchasedWashSubscriptionLicensePlateSection(licensePlate = licensePlate)
                VerticalSpacer(24.dp, Modifier)
                PurchasedWashSubscriptionUsageSection(
                    washesLeft = washesLeft,
                    washesUsed = washesUsed
                )
                Spacer(Modifier.height(24.dp))
                // Every status other than CANCELLED gets the renewal and payment method sections.
                if (state != PurchaseStatus.CANCELLED) {
                    PurchasedWashSubscriptionRenewalSection(
                        price = price,
                        currency = currency,
                        renewalDate = renewalDate,
                    )
                    VerticalSpacer(16.dp, Modifier)
                    PurchasedWashSubscriptionPaymentMethodSection(
                        paymentMethod = paymentMethod,
                        onChangePaymentMethodClick = onChangePaymentMethodClick
                    )
                    // A failed renewal with a loaded payment method asks the user to pick another one
                    if (isRenewalFailure && paymentMethod is UiState.Content) {
                        // Requires Content, so it never appears together with the Error alert that
                        // the payment method section draws itself.
                        AlertBox(
                            modifier = Modifier.padding(top = 8.dp),
                            backgroundColor = OmniAppTheme.colors.red4,
                            showTab = true
                        ) {
                            PaymentMethodErrorView()
                        }
                    }
                } else {
                    PurchasedWashSubscriptionCancelledSection(renewalDate = renewalDate)
                }
            }
        }
    }
}

/**
 * A missing renewal date becomes an empty string after formatInstant, so the renews or ends label
 * is formatted with an empty date.
 */
@Composable
internal fun PurchasedWashSubscriptionDetails(
    product: WashProduct,
    paymentMethod: UiState<PaymentMethod>,
    onChangePaymentMethodClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PurchasedWashSubscriptionDetails(
        state = product.status,
        licensePlate = product.licensePlate.orEmpty(),
        washesLeft = product.washesLeft,
        washesUsed = product.washesUsed,
        renewalDate = product.renewalDate?.formatInstant().orEmpty(),
        price = product.price,
        currency = product.currency,
        paymentMethod = paymentMethod,
        onChangePaymentMethodClick = onChangePaymentMethodClick,
        modifier = modifier,
    )
}

/**
 * Shows a caption over the plate in large h1 text.
 */
@Composable
internal fun PurchasedWashSubscriptionLicensePlateSection(licensePlate: String) {
    // Keyed on licensePlate, so a new plate recomputes the value and the text always matches the
    // argument; the value is also kept across saved-state restoration.
    val rememberedLicensePlate = rememberSaveable(licensePlate) { licensePlate }
    Text(
        stringResource(R.string.wash_setup_confirm_license_plate_title),
        color = OmniAppTheme.colors.secondaryText,
        style = OmniAppTheme.typography.smallParagraph,
    )
    Text(
        rememberedLicensePlate,
        modifier = Modifier.padding(top = 4.dp),
        style = OmniAppTheme.typography.h1,
    )
}

/**
 * Shows the selected payment method in a tappable frame that calls onChangePaymentMethodClick,
 * followed by an error alert when loading failed.
 */
@Composable
private fun PurchasedWashSubscriptionPaymentMethodSection(
    paymentMethod: UiState<PaymentMethod>,
    onChangePaymentMethodClick: () -> Unit,
) {
    Text(
        stringResource(R.string.wash_details_payment_method_title),
        style = OmniAppTheme.typography.mediumParagraphBold,
    )
    // Height is applied before padding, so the 8dp top padding falls inside the 85dp and leaves
    // 77dp for content; the trailing empty lambda puts nothing in the frame's content slot.
    SelectedPaymentMethodFrame(
        paymentMethod = paymentMethod,
        onClick = onChangePaymentMethodClick,
        modifier = Modifier
            .height(85.dp)
            .padding(top = 8.dp)
            .fillMaxWidth(),
    ) {
    }
    if (paymentMethod is UiState.Error) {
        // An Error whose message is null shows no alert at all.
        paymentMethod.message?.let {
            AlertBox(
                modifier = Modifier.padding(top = 8.dp),
                backgroundColor = OmniAppTheme.colors.red4,
                showTab = true,
            ) {
                Text(
                    text = it.displayValue(),
                    color = OmniAppTheme.colors.red1,
                )
            }
        }
    }
}

/**
 * Shows when the subscription renews and how much it will charge.
 */
@Composable
private fun PurchasedWashSubscriptionRenewalSection(
    price: Double,
    currency: String,
    renewalDate: String,
) {
    Text(
        stringResource(R.string.wash_details_payment_title),
        style = OmniAppTheme.typography.mediumParagraphBold
    )
    Text(
        stringResource(
            R.string.wash_details_payment_label_renews,
            renewalDate
        ),
        modifier = Modifier.padding(vertical = 4.dp),
        color = OmniAppTheme.colors.secondaryText,
        style = OmniAppTheme.typography.smallParagraph
    )
    // The price goes through formatCurrencyWithSpace with the product's currency before it fills
    // the charge label.
    Text(
        stringResource(
            R.string.wash_details_payment_label_charge,
            formatCurrencyWithSpace(price, currency)
        ),
        color = OmniAppTheme.colors.secondaryText,
        style = OmniAppTheme.typography.smallParagraph
    )
}

/**
 * Shows washes left and washes used for the subscription period.
 */
@Composable
private fun PurchasedWashSubscriptionUsageSection(
    washesLeft: Int?,
    washesUsed: Int,
) {
    // A count such as 3 is shown as "3", while null puts the unlimited label into the same format
    // string.
    Text(
        stringResource(
            R.string.wash_details_label_washes_left,
            washesLeft?.toString() ?: stringResource(R.string.wash_details_label_unlimited)
        ),
        style = OmniAppTheme.typography.mediumParagraphBold
    )
    // washesUsed is passed as an Int format argument, so the string resource must accept a number.
    Text(
        stringResource(R.string.wash_details_label_washes_used, washesUsed),
        color = OmniAppTheme.colors.secondaryText,
        style = OmniAppTheme.typography.smallParagraph,
    )
}
