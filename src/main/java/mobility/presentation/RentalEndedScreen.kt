/*
 * Shows the confirmation after a rental ends. The screen collects the current user's email from an
 * injected flow into saveable state. A composable that holds no state lays out an image, a title,
 * a subtitle, an info line with that email and a close button. The close button runs a launch
 * action on this screen's coroutine scope together with the navigation helper. Padding values are
 * applied only as extra top and bottom spacers, and two weighted spacers centre the text block
 * vertically.
 */
package mobility.presentation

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import ui.components.OmniPrimaryButton
import app.mobility.nav.MobilityNavHelper
import account.usecase.CurrentUserFlowBase
import app.theme.OmniAppTheme
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
internal fun RentalEndedScreen(
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(),
) {

  // This scope is tied to this composition, and the close action launches its work here.
  val scope = rememberCoroutineScope()
  val navHelper = koinInject<MobilityNavHelper>()

  // Get user email from current user data
  val currentUserFlow: CurrentUserFlowBase = koinInject()

  // rememberSaveable keeps the email across configuration changes and process recreation, and the
  // factory supplies the empty initial value until the flow emits.
  val emailState = rememberSaveable(init = EmailStateFactory.instance)

  // The constant key starts collection once when the screen enters composition and cancels it when
  // the screen leaves.
  LaunchedEffect("currentUser") {
    currentUserFlow.executeNoArg(this, EmailCollector(emailState))
  }

  Surface(
    modifier = modifier,
    content = {
      RentalEndedScreenContent(
        email = emailState.value,
        onCloseClick = RentalEndedLaunchAction(scope, navHelper),
        modifier = Modifier
          .fillMaxSize()
          .padding(horizontal = 16.dp, vertical = 32.dp),
        values = values
      )
    },
  )
}

/**
 * This composable holds no state, and all data and the close action come from parameters, so it
 * depends on no injection.
 */
@Composable
internal fun RentalEndedScreenContent(
  email: String,
  onCloseClick: () -> Unit,
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(),
) {

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {

    // Pushes the content below the top inset taken from values.
    Spacer(Modifier.padding(top = values.calculateTopPadding()))

    // This weight and the matching one below split the free space equally, which centres the image
    // and texts between the top inset and the button.
    Spacer(Modifier.weight(1F))

    // ICÔNE
    Image(
      painter = painterResource(R.drawable.mobility_booking_ended),
      contentDescription = null,
      modifier = Modifier
        .padding(top = 16.dp, bottom = 48.dp)
        .fillMaxWidth(),
    )

    // TITLE
    Text(
      text = stringResource(R.string.mobility_end_confirmation_title),
      textAlign = TextAlign.Center,
      style = OmniAppTheme.typography.title,
    )

    // SUB TITLE
    Text(
      text = stringResource(R.string.mobility_end_confirmation_subtitle),
      modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
      textAlign = TextAlign.Center,
      style = OmniAppTheme.typography.subtitle,
    )

    // INFO
    Text(
      text = stringResource(R.string.mobility_end_confirmation_info, email),
      modifier = Modifier.padding(bottom = 40.dp),
      color = OmniAppTheme.colors.secondaryText,
      textAlign = TextAlign.Center,
      style = OmniAppTheme.typography.body,
    )

    Spacer(Modifier.weight(1F))

    // BUTTON
    OmniPrimaryButton(
      onClick = onCloseClick,
      modifier = Modifier
        .fillMaxWidth()
        .height(56.dp),
      content = { Text(text = stringResource(R.string.mobility_end_confirmation_close_button)) },
    )

    // Bottom padding plus 40 dp
    Spacer(Modifier.height(values.calculateBottomPadding() + 40.dp))
  }
}
