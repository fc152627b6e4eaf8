/*
 * Shows a consent notice inside an AlertBox, with an info icon beside clickable terms text and
 * link taps passed out through onUrlClick.
 */
package app.migration.warning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.signup.compose.TermsAndConditionsClickableSection
import app.theme.OmniAppTheme
import ui.components.AlertBox
import se.q8.mobileapp.R

@Composable
fun TermsAndConditionsAlertBox(
  onUrlClick: (String) -> Unit,
  modifier: Modifier = Modifier,
) {
  AlertBox(modifier) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      // The icon has no content description, so screen readers skip it and announce only the text.
      Icon(
        painter = painterResource(id = R.drawable.ic_alert_info),
        contentDescription = null,
        tint = OmniAppTheme.colors.primary1,
      )
      // The 1.dp top padding nudges the text down to line up with the top-aligned icon; onUrlClick
      // is passed through unchanged, so the caller decides how a tapped link opens.
      TermsAndConditionsClickableSection(
        text = R.string.sign_up_consent,
        onUrlClick = onUrlClick,
        modifier = Modifier.padding(top = 1.dp),
      )
    }
  }
}
