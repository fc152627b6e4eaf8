/*
 * Renders onboarding lists in Compose, with each text item shown beside either a numbered circle
 * or a check mark. The array-resource overload loads the items through getTextArray and passes
 * them to the array overload. That overload stacks one row per item in a Column and uses the same
 * row style for every item in the call.
 */
package ui.components

import androidx.annotation.ArrayRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography.LocalTypography
import app.theme.OmniAppTheme
import app.utils.toAnnotatedStringDefaultColor

/**
 * Numbered row: a 24dp filled circle holding the position number, followed by the text, with the
 * gap between them set by spacing.
 */
@Composable
fun OnboardingBulletPoint(
    index: Int,
    text: CharSequence,
    modifier: Modifier = Modifier,
    spacing: Dp = 16.dp,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(OmniAppTheme.colors.primary1, CircleShape)
        ) {
            Text(
                text = (index + 1).toString(),
                modifier = Modifier.align(Alignment.Center),
                color = OmniAppTheme.colors.base1,
                style = OmniAppTheme.typography.smallParagraph,
            )
        }
        Text(
            text = text.toAnnotatedStringDefaultColor(),
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.mediumParagraph,
        )
    }
}

/**
 * Check-mark row: Arrangement.Start adds no gap, so spacing is applied as start padding on the
 * text instead.
 */
@Composable
fun OnboardingBulletPoint(
    text: CharSequence,
    modifier: Modifier = Modifier,
    spacing: Dp = 16.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        circularCheckMark()
        Text(
            text.toAnnotatedStringDefaultColor(),
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically).padding(start = spacing),
            style = LocalTypography.current.mediumParagraph,
        )
    }
}

@Composable
fun OnboardingBulletPoints(
    @ArrayRes arrayRes: Int,
    modifier: Modifier = Modifier,
    spacing: Dp = 16.dp,
    withCheckMarks: Boolean = false,
) {
    // getTextArray returns CharSequence items, so styled spans in the resource reach
    // toAnnotatedStringDefaultColor.
    val textArray = LocalContext.current.resources.getTextArray(arrayRes)
    OnboardingBulletPoints(textArray, modifier, spacing, withCheckMarks)
}

@Composable
fun OnboardingBulletPoints(
    items: Array<CharSequence>,
    modifier: Modifier = Modifier,
    spacing: Dp = 16.dp,
    withCheckMarks: Boolean = false,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Check marks ignore position, while the numbered branch takes each number from its array
        // index; an empty array gives an empty Column.
        if (withCheckMarks) {
            for (item in items) {
                OnboardingBulletPoint(item, spacing = spacing)
            }
        } else {
            items.forEachIndexed { index, item ->
                OnboardingBulletPoint(index, item, spacing = spacing)
            }
        }
    }
}
