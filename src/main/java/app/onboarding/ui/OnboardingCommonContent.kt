/*
 * Lays out one onboarding screen as a vertical column: title, description, an optional top slot,
 * an image, an optional bottom slot, then a full-width primary button. All text comes from string
 * resources, styled from the local typography. Callers add extra content through topContent and
 * bottomContent, which are empty by default, and react to the button through onClick.
 */
package app.onboarding.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography.LocalTypography
import ui.components.OmniPrimaryButton

@Composable
fun OnboardingCommonContent(
    @StringRes
    titleRes: Int,

    @StringRes
    descriptionRes: Int,

    @DrawableRes
    iconRes: Int,

    @StringRes
    buttonTextRes: Int,

    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    topContent: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
) {
    // Children are placed top to bottom with 16dp between neighbours and aligned to the start
    // edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = titleRes),
            style = LocalTypography.current.h1
        )
        Text(
            text = stringResource(id = descriptionRes),
            style = LocalTypography.current.mediumParagraph
        )

        topContent()

        // weight(1f) gives the image all height the other children leave unused, which pushes the
        // button to the bottom. ContentScale.Inside only shrinks the drawable to fit and never
        // enlarges it.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentScale = ContentScale.Inside
        )

        bottomContent()

        // requiredHeight fixes the button at 56dp regardless of the incoming height constraints.
        OmniPrimaryButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(56.dp)
        ) {
            Text(
                text = stringResource(id = buttonTextRes),
                style = LocalTypography.current.mediumParagraphBold
            )
        }
    }
}
