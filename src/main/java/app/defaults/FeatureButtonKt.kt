/*
 * Draws a tappable home screen card inside an OmniSection: a wide image, a title that fills the
 * middle and a trailing action icon in one row.
 */
package app.defaults

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import ui.components.circularActionIcon
import ui.components.OmniSection

@Composable
fun FeatureButton(@StringRes title: Int, @DrawableRes image: Int, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
  // A disabled button emits nothing at all, so it takes no space and cannot be tapped.
  if (!enabled) return

  OmniSection(modifier = modifier) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(vertical = 12.dp)
        .padding(start = 12.dp, end = 16.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The image is decorative: null contentDescription keeps it out of accessibility, and its
      // width is fixed at 120dp.
      Image(
        painter = painterResource(image),
        contentDescription = null,
        modifier = Modifier.width(120.dp),
      )

      // weight(1f) gives the title all width left after the image and icon, pushing the icon to
      // the row's end.
      Text(
        text = stringResource(title),
        modifier = Modifier
          .padding(start = 24.dp, end = 16.dp)
          .weight(1f),
        color = OmniAppTheme.colors.text,
        style = OmniAppTheme.typography.mediumParagraph,
      )

      circularActionIcon()
    }
  }
}
