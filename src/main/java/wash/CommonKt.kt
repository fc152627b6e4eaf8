/*
 * Shared Compose pieces for the wash screens: a branded product illustration, an underlined
 * transfer link, two badge styles that differ in corner shape and text weight, a "how it works"
 * row, a campaign badge and a circular arrow badge. Each reads colors from LocalColors and text
 * styles from AppTypography during composition. None of them hold state. Clicks go back to the
 * caller through onClick lambdas, and washCampaignBadge passes the campaign's banner text to
 * campaignBadge.
 */
package wash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.CompositionLocals.LocalColors
import app.wash.WashCampaign
import se.q8.mobileapp.R
import time.displayValue
import ui.components.circularActionIcon

@Composable
fun washProductIllustration() {
    val colors = LocalColors.current

    // The background comes before padding in the chain, so the accent color also fills the 16dp
    // vertical padding above and below the image.
    Box(
        modifier = Modifier
            .background(colors.illustrationBackgroundAccent)
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // With the height fixed at 128dp, FillWidth scales the drawable to the available width and
        // keeps its aspect ratio. The null description marks the image as decorative.
        Image(
            painter = painterResource(R.drawable.wash_item_branded),
            contentDescription = null,
            modifier = Modifier.height(128.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
fun transferWashProductsFromLegacyAppButton(onClick: (() -> Unit)) {
    val colors = LocalColors.current

    // Padding comes before clickable, so clickable sits inside it and the 32dp gap above the text
    // does not respond to taps.
    Text(
        text = stringResource(R.string.wash_migrate_prompt_button_transfer),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 32.dp)
            .clickable(onClick = onClick),
        color = colors.secondaryText,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center,
        style = AppTypography.current.mediumParagraph,
    )
}

@Composable
fun textBadge(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalColors.current.primary2,
    textColor: Color = Color.White
) {
    // The end padding is applied before the background, so a 32dp strip on the end side stays
    // unpainted. The corners run top-start, top-end, bottom-end, bottom-start, so only top-start
    // and bottom-end are rounded.
    Box(
        modifier = modifier
            .padding(end = 32.dp)
            .background(backgroundColor, RoundedCornerShape(16.dp, 0.dp, 16.dp, 0.dp))
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = textColor,
            style = AppTypography.current.smallParagraph
        )
    }
}

@Composable
fun campaignBadge(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalColors.current.primaryAccentWidget,
    textColor: Color = Color.White
) {
    // All corners are 16dp except bottom-start, which is 2dp and so looks almost square.
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(16.dp, 16.dp, 16.dp, 2.dp))
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = textColor,
            style = AppTypography.current.smallParagraphBold
        )
    }
}

@Composable
fun howDoesItWorkButton(
    modifier: Modifier = Modifier, startPadding: Dp = 12.dp,
    onClick: () -> Unit
) {
    // Clipping before clickable keeps the ripple and the touch feedback inside the circular shape.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start
    ) {
        circularActionIcon()
        // The caller's startPadding sets the gap between the icon and the label, and defaults to
        // 12dp.
        Text(
            text = stringResource(R.string.wash_button_how_to),
            modifier = Modifier.padding(start = startPadding),
            style = AppTypography.current.mediumParagraph
        )
    }
}

@Composable
fun washCampaignBadge(campaign: WashCampaign, modifier: Modifier = Modifier) {
    // Only the banner of the campaign is shown, and the default campaignBadge colors are used.
    campaignBadge(
        text = campaign.banner.displayValue(),
        modifier = modifier
    )
}

@Composable
fun arrowBadge(modifier: Modifier = Modifier) {
    val colors = LocalColors.current
    // requiredSize keeps the badge at 24dp even when the parent's constraints are smaller or
    // larger.
    Box(
        modifier = modifier
            .requiredSize(24.dp)
            .background(colors.primaryAccentAlt, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The arrow is tinted base1 so it stands out against the primaryAccentAlt circle.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right_badge),
            contentDescription = null, // hidden from a11y
            tint = colors.base1
        )
    }
}
