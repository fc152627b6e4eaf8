/*
 * Builds the rental entry screen, which offers two tappable cards: one for truck rental and one
 * for standard mobility rental marked with a beta badge. MobilityPreEntryScreen gets its view
 * model from Koin and passes three of its methods down as plain callbacks to
 * MobilityPreEntryScreenContent. The content composable therefore holds no view model and can be
 * shown with any lambdas. Taps travel back up through those callbacks, and the only state kept
 * here is the remembered scroll position.
 */
package mobility.presentation

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation2.dropOmniCardShadow
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiText
import ui.components.OmniCard
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStatelessScreen
import ui.components.circularActionIcon

@Composable
internal fun MobilityPreEntryScreen(
    modifier: Modifier = Modifier,
    viewModel: MobilityPreEntryViewModel = koinViewModel(),
) {
    // Method references hand the view model's handlers down without the content composable ever
    // seeing the view model itself.
    MobilityPreEntryScreenContent(
        onBackClick = viewModel::onBackClick,
        onTruckRentalClick = viewModel::onTruckRentalClick,
        onMobilityClick = viewModel::onMobilityClick,
        modifier = modifier
    )
}

@Composable
internal fun MobilityPreEntryScreenContent(
    onBackClick: () -> Unit,
    onTruckRentalClick: () -> Unit,
    onMobilityClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scroll position is remembered across recompositions, so the list does not jump back to
    // the top when the screen redraws.
    val scrollableState = rememberScrollState()
    UiStatelessScreen(
        title = UiText.Dynamic(R.string.rent_title),
        onBackClick = onBackClick,
        modifier = modifier
    ) {
        // The 16dp spacing applies between every child, including the padding spacers at both
        // ends, not only between the two cards.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.verticalScroll(scrollableState)
        ) {
            UiScreenBottomContentPadding()
            MobilityTruckRentalCard(
                onClick = onTruckRentalClick,
                modifier = Modifier.dropOmniCardShadow()
            )
            MobilityStandardRentalCard(
                onClick = onMobilityClick,
                modifier = Modifier.dropOmniCardShadow()
            )
            UiScreenTopContentPadding()
        }
    }
}

@Composable
private fun MobilityStandardRentalCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One value sets both the image height and the text's top offset, so changing it keeps the
    // text starting just below the image.
    val illustrationHeight = 160.dp
    OmniCard(
        onClick = onClick,
        modifier = modifier
    ) {
        MobilityStandardRentalIllustration(
            illustrationHeight = illustrationHeight
        )
        // Align(TopEnd) places the badge in the card's top-right corner. Because it is emitted
        // after the illustration, it is drawn on top of the image.
        BetaBadge(
            text = stringResource(R.string.rent_mobility_label_beta),
            modifier = Modifier.align(Alignment.TopEnd)
        )
        // The two paddings add up. The text starts 16 + 160 = 176dp from the card top, which is
        // 16dp below the illustration, with 16dp on the remaining sides.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .padding(top = illustrationHeight)
        ) {
            Text(
                text = stringResource(R.string.rent_mobility_title),
                style = OmniAppTheme.typography.h3
            )
            Text(
                text = stringResource(R.string.rent_mobility_subtitle),
                style = OmniAppTheme.typography.mediumParagraph,
                color = OmniAppTheme.colors.secondaryText,
                modifier = Modifier.padding(
                    top = 10.dp,
                    bottom = 16.dp
                )
            )
            // This row has no click handler of its own, so a tap anywhere on the card goes to the
            // card's onClick.
            ActionIconWithLabel(
                labelResId = R.string.rent_mobility_label_book,
            )
        }
    }
}

@Composable
private fun MobilityTruckRentalCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card's content comes from PreEntryCardContent, and only the tap callback and modifier
    // are passed through.
    OmniCard(
        onClick = onClick,
        modifier = modifier
    ) { PreEntryCardContent() }
}

@Composable
internal fun ActionIconWithLabel(
    @StringRes labelResId: Int,
) {
    // The icon comes first, and the label sits 12dp to its right.
    Row(
        horizontalArrangement = Arrangement.Start
    ) {
        circularActionIcon()
        Text(
            text = stringResource(labelResId),
            style = OmniAppTheme.typography.mediumParagraph,
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}

@Composable
internal fun BetaBadge(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = OmniAppTheme.colors.primary2,
    textColor: Color = Color.White,
) {
    // Only the top-end and bottom-start corners are rounded, by 16dp each. This gives a tab shape
    // that suits a badge sitting in a top-right corner. By default the badge uses the theme's
    // primary2 fill with white text.
    Box(
        modifier = modifier
            .background(
                color = color,
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 16.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 16.dp
                )
            )
    ) {
        Text(
            text = text,
            style = OmniAppTheme.typography.smallParagraph,
            color = textColor,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }
}

@Composable
private fun MobilityStandardRentalIllustration(
    illustrationHeight: Dp,
) {
    // FillHeight scales the drawable to exactly illustrationHeight while keeping its aspect ratio,
    // so the width may be cropped or left short. Any uncovered area shows the accent background. A
    // null content description marks the image as decorative for accessibility.
    Image(
        painter = painterResource(R.drawable.mobility_standard_card),
        contentDescription = null,
        contentScale = ContentScale.FillHeight,
        modifier = Modifier
            .fillMaxWidth()
            .height(illustrationHeight)
            .background(OmniAppTheme.colors.illustrationBackgroundAccent)
    )
}
