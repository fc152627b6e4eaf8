/*
 * Renders a card that offers sign-up and log-in actions. GuestCard stacks a branded image header
 * above a text column holding a subtitle, a headline, a list of benefits read from a string-array
 * resource, a sign-up button and a log-in link. SignUpBenefit draws each benefit row with a check
 * mark beside it. Both callbacks go straight to the button and the link, so the card keeps no
 * state and leaves navigation to the caller.
 */
package account.guest.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.OmniAppTheme
import app.utils.toAnnotatedStringDefaultColor
import se.q8.mobileapp.R
import ui.components.OmniCard
import ui.components.OmniPrimaryButton
import ui.components.circularCheckMark
import ui.components.TextWithClickableEndSection

/**
 * The caller's modifier applies only to the outer card. Inner layouts start from a fresh Modifier,
 * so sizing passed in does not reach the children.
 */
@Composable
fun GuestCard(
    onSignUp: () -> Unit,
    onLogIn: () -> Unit,
    modifier: Modifier = Modifier
) {
    OmniCard(
        modifier,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            // The box fills the width with the primary1 colour, then 32 dp horizontal and 16 dp
            // vertical padding inset the image, so a colour band shows around it.
            Box(
                modifier = Modifier
                    .background(OmniAppTheme.colors.primary1)
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 16.dp)
                    .wrapContentSize()
            ) {
                Image(
                    painter = painterResource(R.drawable.account_guest_card_branded),
                    modifier = Modifier.fillMaxWidth(),
                    contentDescription = null,
                )
            }
            // Top padding is zero so the content sits directly under the header. The subtitle's
            // own 8 dp top padding supplies the gap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 0.dp, bottom = 16.dp, start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.sign_up_title),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    color = OmniAppTheme.colors.secondaryText,
                    style = OmniAppTheme.typography.mediumParagraph
                )
                Text(
                    text = stringResource(id = R.string.home_not_logged_title),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = OmniAppTheme.typography.h4
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The array is read on every recomposition. getTextArray keeps any styled
                    // spans, and toAnnotatedStringDefaultColor turns each entry into an
                    // AnnotatedString for its row. An empty array gives no rows, but the 20 dp
                    // vertical padding remains.
                    LocalContext.current.resources.getTextArray(R.array.home_not_logged_benefits)
                        .forEach {
                            SignUpBenefit(
                                it.toAnnotatedStringDefaultColor(),
                                Modifier.fillMaxWidth()
                            )
                        }
                }
                OmniPrimaryButton(
                    onClick = onSignUp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                ) {
                    // uppercase() uses the root locale, so the label is capitalised the same way
                    // whatever the device language.
                    Text(text = stringResource(id = R.string.sign_up_button_default).uppercase())
                }
                TextWithClickableEndSection(
                    initial = stringResource(id = R.string.sign_up_button_log_in),
                    clickable = stringResource(id = R.string.log_in_button_default),
                    onClick = onLogIn,
                    modifier = Modifier.padding(top = 20.dp),
                )
            }
        }

    }
}

@Composable
fun SignUpBenefit(text: AnnotatedString, modifier: Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        circularCheckMark()
        // The 8 dp start padding separates the text from the check mark. The style comes from the
        // AppTypography composition local rather than OmniAppTheme.
        Text(text, modifier = Modifier.padding(start = 8.dp), style = AppTypography.LocalTypography.current.mediumParagraph)
    }
}
