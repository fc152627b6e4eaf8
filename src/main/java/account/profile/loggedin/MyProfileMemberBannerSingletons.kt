/*
 * Keeps composable lambdas as object properties so they are created once and reused. The banner
 * content stacks an illustration above a padded text block: a title, then a row pairing a subtitle
 * with a circular action icon. The two preview lambdas each render MyProfileMemberBanner with a
 * function that does nothing.
 */
package account.profile.loggedin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.circularActionIcon

object MyProfileMemberBannerSingletons {

    /**
     * The BoxScope receiver means this content can only be invoked inside a Box.
     */
    val bannerContent: @Composable BoxScope.() -> Unit = {
        Column {
            MyProfileMemberBannerIllustration()
            // The 16dp padding wraps only the text block, not the illustration above it.
            Column (modifier = Modifier.padding(16.dp)){
                val headerLine = stringResource(R.string.profile_membership_prompt_title)
                Text(
                    text = headerLine,
                    style = OmniAppTheme.typography.title,
                    color = OmniAppTheme.colors.text
                )
                Spacer(Modifier.height(4.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start) {
                    val subLine = stringResource(R.string.profile_membership_prompt_subtitle)
                    // With weight(1f) the subtitle takes the width left after the 16dp spacer and
                    // the icon, so long text wraps instead of pushing the icon out.
                    Text(
                        text = subLine,
                        style = OmniAppTheme.typography.body,
                        color = OmniAppTheme.colors.secondaryText,
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(Modifier.width(16.dp))
                    // Bottom alignment keeps the icon level with the last subtitle line when the
                    // text wraps.
                    circularActionIcon(Modifier.align(Alignment.Bottom))
                }
            }
        }
    }

    val bannerPreviewEmpty: @Composable () -> Unit = {
        MyProfileMemberBanner(NoOpLambdaOne.instance)
    }

    val bannerPreviewDefault: @Composable () -> Unit = {
        MyProfileMemberBanner(NoOpLambdaTwo.instance)
    }
}
