/*
 * Shows the confirmation after a mobility booking is cancelled. BookingCancelledScreen injects
 * navigation and the current-user flow, and starts that flow once to fill a saved email state. It
 * then passes the email and a close action to BookingCancelledScreenContent. That composable holds
 * no state and only lays out the image, texts and close button.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.components.OmniPrimaryButton
import app.mobility.nav.MobilityNavHelper
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import account.usecase.CurrentUserFlowBase

@Composable
fun BookingCancelledScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    val coroutineScope = rememberCoroutineScope()
    val navigation: MobilityNavHelper = koinInject()
    val loginUser: CurrentUserFlowBase = koinInject()
    // Starts empty, so the info text is formatted with an empty email until the state is set;
    // rememberSaveable keeps the value across configuration changes.
    val email: MutableState<String> = rememberSaveable { mutableStateOf("") }
    // The constant key means the effect runs once when the screen enters composition and is not
    // restarted by recompositions; the effect's own scope is passed on, so work tied to it is
    // cancelled when the screen leaves composition.
    LaunchedEffect(key1 = "currentUser") {
        loginUser.executeNoArg(this, EmailCollector(email))
    }
    Surface(modifier = modifier) {
        // Reading email.value here makes the content recompose when the email changes; the close
        // action runs navigation in the remembered scope, which is cancelled together with the
        // screen.
        BookingCancelledScreenContent(email = email.value,
                onCloseClick = { coroutineScope.launch { navigation.exitToHome() } },
                modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 32.dp),
                values = values)
    }
}

@Composable
fun BookingCancelledScreenContent(
    email: String,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // A zero-size Spacer with top padding takes exactly the top inset as its height, pushing
        // the content below whatever the caller reserved at the top.
        Spacer(modifier = Modifier.padding(top = values.calculateTopPadding()))
        // Paired with the weighted Spacer below, the leftover height is split evenly, centring the
        // image and texts between the top inset and the button.
        Spacer(modifier = Modifier.weight(1f))
        Image(painter = painterResource(id = R.drawable.mobility_booking_cancelled),
                contentDescription = null,
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 48.dp))
        Text(text = stringResource(id = R.string.mobility_cancel_confirmation_title),
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.title)
        Text(text = stringResource(id = R.string.mobility_cancel_confirmation_subtitle),
                modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.subtitle)
        // The email is inserted as this string resource's format argument.
        Text(text = stringResource(id = R.string.mobility_cancel_confirmation_info, email),
                modifier = Modifier.padding(bottom = 40.dp),
                color = OmniAppTheme.colors.secondaryText,
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.caption)
        Spacer(modifier = Modifier.weight(1f))
        OmniPrimaryButton(onClick = onCloseClick, modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)) {
            Text(text = stringResource(id = R.string.close_button_name))
        }
        // Bottom inset plus 40dp, so a 24dp inset gives 64dp and the button stays clear of
        // whatever the caller reserved at the bottom.
        Spacer(modifier = Modifier.height(values.calculateBottomPadding().plus(40.dp)))
    }

}
