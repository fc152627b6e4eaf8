/*
 * Builds the membership banner as a clickable card, with its body supplied by
 * MyProfileMemberBannerSingletons.bannerContent. It also provides a full-width illustration drawn
 * on the theme's accent background.
 */
package account.profile.loggedin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.OmniCard

@Composable
internal fun MyProfileMemberBanner(onBannerClick: () -> Unit, modifier: Modifier = Modifier) {
  OmniCard(
    modifier = modifier,
    onClick = onBannerClick,
  ) {
    // Hands the card's content scope to bannerContent, so that content is laid out inside the
    // card.
    MyProfileMemberBannerSingletons.bannerContent(this)
  }
}

@Composable
internal fun MyProfileMemberBannerIllustration() {
  // The Box fills the available width, so the accent background spans it even where the image is
  // narrower.
  Box(modifier = Modifier.fillMaxWidth().background(OmniAppTheme.colors.illustrationBackgroundAccent)) {
    // A null contentDescription leaves the image unlabelled for accessibility services.
    Image(
      painter = painterResource(R.drawable.account_membership_banner),
      contentDescription = null,
      modifier = Modifier.padding(top = 8.dp).align(Alignment.Center),
    )
  }
}
