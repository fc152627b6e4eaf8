/*
 * Shows the details of the wash product selected in WashViewModel and lets the user go on with it.
 * The route overload reads the selection and logs a purchase-started event on entry. It wires
 * system back and the header back arrow to login-related actions and passes a get-started action
 * to the stateless overload. That overload turns the product into display strings. The content
 * composable lays those strings out in a scrolling column above a button that stays at the bottom.
 */
package wash.offers

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import analytics.presentation.TrackEffect
import app.event.WashEvent
import app.theme.OmniAppTheme
import app.wash.WashProduct2
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.displayValue
import ui.components.OmniPrimaryButton
import ui.components.SingleRowHeader
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import spacing.VerticalSpacer
import wash.WashViewModel
import wash.campaignBadge

@Composable
fun WashProductDescriptionScreen(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
    washViewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // With no selected product the screen emits nothing, so neither the analytics event nor the
    // back handler is registered.
    val product = viewModel.selectedProductState.value ?: return
    TrackEffect(onEnter = WashEvent.WashPurchaseStarted(product))

    // System back runs RequestLoginAction, while the header arrow gets ShowLoginPromptAction
    // below. RequestLoginAction returns a function, which the trailing () invokes on each back
    // press.
    BackHandler(enabled = true) {
        RequestLoginAction(viewModel)()
    }

    // Both viewModel and washViewModel go to the get-started action, and each defaults to a
    // WashViewModel scoped to the same back stack entry.
    WashProductDescriptionScreen(
        modifier = modifier,
        product = product,
        onGetStartedClick = CheckUserAndNavigateAction(viewModel, product, washViewModel),
        onBackClick = ShowLoginPromptAction(viewModel),
    )
}

@Composable
fun WashProductDescriptionScreen(
    modifier: Modifier = Modifier,
    product: WashProduct2,
    onGetStartedClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    val colors = OmniAppTheme.colors

    Surface(
        modifier = modifier,
        contentColor = colors.text,
    ) {
        // The struck-through price comes from campaignBanner and the badge text from
        // campaign.banner. Either may be null, which hides its element in the content.
        WashProductDescriptionScreenContent(
            modifier = Modifier.fillMaxSize(),
            name = product.name,
            regularPrice = product.priceLabel.displayValue(),
            discountedPrice = product.campaignBanner?.displayValue(),
            campaignBadge = product.campaign?.banner?.displayValue(),
            description = product.description,
            onGetStartedClick = onGetStartedClick,
            onBackClick = onBackClick,
        )
    }
}

@Composable
fun WashProductDescriptionScreenContent(
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(),
    name: String,
    regularPrice: String,
    discountedPrice: String?,
    campaignBadge: String?,
    description: String,
    onGetStartedClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header gets empty strings for its cancel label and title, and only the back callback
        // is wired.
        SingleRowHeader(
            cancelLabel = "",
            title = "",
            onBackClick = onBackClick,
        )

        // weight(1f) gives this column all the height left after the header, spacer, button and
        // bottom padding. Only the text scrolls, and the button stays at the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .weight(1f)
                .verticalScroll(state),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            UiScreenTopContentPadding()

            if (campaignBadge != null) {
                // The String parameter is not callable, so this call resolves to the imported
                // campaignBadge composable, with the parameter as its text.
                campaignBadge(campaignBadge)
            }

            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = name,
                style = OmniAppTheme.typography.headline,
            )

            // The discounted price replaces the regular one, which is then shown struck through
            Row(
                verticalAlignment = Alignment.Bottom,
            ) {
                // Example: discountedPrice "79 kr" and regularPrice "99 kr" show 79 kr here in
                // title style with 99 kr struck through beside it. With discountedPrice null, only
                // 99 kr appears.
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = discountedPrice ?: regularPrice,
                    style = OmniAppTheme.typography.title,
                )
                if (discountedPrice != null) {
                    Text(
                        modifier = Modifier.padding(start = 8.dp, bottom = 2.dp),
                        text = regularPrice,
                        textDecoration = TextDecoration.LineThrough,
                        style = OmniAppTheme.typography.body,
                    )
                }
            }

            Text(
                modifier = Modifier.padding(top = 32.dp),
                text = stringResource(R.string.wash_offers_details_subtitle),
                style = OmniAppTheme.typography.subtitle,
            )

            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = description,
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.body,
            )
        }

        // A fixed 40 dp gap sits between the scrolling text and the button, outside the scroll
        // area, so it stays on screen.
        VerticalSpacer(40.dp, Modifier)

        OmniPrimaryButton(
            onClick = onGetStartedClick,
            modifier = Modifier
                .height(56.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        ) {
            Text(text = stringResource(R.string.wash_offers_details_actions_select))
        }

        UiScreenBottomContentPadding()
    }
}
