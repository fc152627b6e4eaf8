/*
 * Shows the rental-confirmed screen: an image, a title, a subtitle and a line carrying the user's
 * email, with close controls at the top and bottom. The stateful entry point gets the checkout
 * view model from Koin, reads its email state and hands both to the stateless content. The two
 * close controls share one callback built on that view model. Padding values from the host become
 * top and bottom spacers rather than content padding.
 */
package mobility.rent.singletons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import org.koin.androidx.compose.koinViewModel
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import se.q8.mobileapp.R

@Composable
public fun RentalConfirmedScreen(
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues (),
) {
  val viewModel: CheckoutViewModel = koinViewModel ()
  // A delegated read, so the screen recomposes when the email state changes.
  val userEmail: String by viewModel.email
  Surface(modifier) {
    RentalConfirmedScreenContent(userEmail, CloseSuccessScreenAction(viewModel),
        Modifier.fillMaxSize().padding(horizontal=16.dp, vertical=32.dp), values)
  }
}

@Composable
public fun RentalConfirmedScreenContent(
  email: String,
  onCloseClick: () -> Unit,
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues (),
) {
  Column(modifier, Arrangement.Top, Alignment.CenterHorizontally) {
    // The top inset becomes a spacer, so the close button sits below it.
    Spacer(Modifier.padding(top=values.calculateTopPadding()))
    BottomSheetCloseButton(onCloseClick, Modifier.align(Alignment.End), iconColor=OmniAppTheme.colors.icon)
    // This spacer and the one below the body text have equal weight, so spare height is split
    // evenly and the image and text block stay centred.
    Spacer(Modifier.weight(1f))
    Image(painterResource(R.drawable.mobility_rental_confirmed), null,
        Modifier.fillMaxWidth().padding(top=16.dp, bottom=48.dp))
    Text(stringResource(R.string.mobility_setup_summary_title), style=OmniAppTheme.typography.title,
        textAlign=TextAlign.Center)
    Text(stringResource(R.string.mobility_setup_summary_subtitle), Modifier.padding(top=16.dp,
        bottom=32.dp), style=OmniAppTheme.typography.subtitle, textAlign=TextAlign.Center)
    Text(stringResource(R.string.mobility_setup_summary_info, email),
        Modifier.padding(bottom=40.dp), color=OmniAppTheme.colors.secondaryText, textAlign=TextAlign.Center,
        style=OmniAppTheme.typography.body)
    Spacer(Modifier.weight(1f))
    OmniPrimaryButton(onCloseClick, Modifier.fillMaxWidth().height(56.dp)) {
        Text(stringResource(R.string.mobility_main_hide))
    }
    // Bottom inset plus 40dp; for example, a 24dp inset leaves 64dp under the button.
    Spacer(Modifier.height(values.calculateBottomPadding() + 40.dp))
  }
}
