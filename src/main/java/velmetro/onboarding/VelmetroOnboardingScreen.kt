/*
 * Renders an onboarding screen with a fixed header above a scrolling column holding an
 * illustration, a caption, a title, an optional subtitle, a bullet list and one action button. The
 * stateful VelmetroOnboardingScreen reads the current user and the pump selection from
 * VelmetroViewModel and hands them, with the view model's click handlers, to the stateless
 * overload, which does all the layout. A null user picks the subtitle and the no-station bullet
 * array. The MapSelection decides whether a location chip sits above the illustration, and it is
 * also passed to the button content.
 */
package velmetro.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import velmetro.presentation.VelmetroHeader
import velmetro.presentation.VelmetroViewModel
import app.utils.textResource
import org.koin.androidx.compose.navigation.koinNavViewModel
import stationmodel.MapSelection
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import ui.components.OnboardingBulletPoints
import ui.components.OmniPrimaryButton

/**
 * Draws the illustration, topped by a pill-shaped location chip only when the selection is
 * MapSelection.AtStation; any other selection shows the image alone.
 */
@Composable
fun VelmetroIllustrationImage(currentStation: MapSelection) {
    // The safe cast turns every non-AtStation selection into null, which skips the chip below.
    val selectedStation = (currentStation as? MapSelection.AtStation)?.station

    Column(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 8.dp)
    ) {
        if (selectedStation != null) {
            val stationName = selectedStation.name
            // Empty parts are dropped before joining with the default ", " separator, so name
            // "North Gate" and town "Riverton" give "North Gate, Riverton", while an empty town
            // gives just "North Gate" with no trailing comma.
            val locationName =
                listOf(stationName, selectedStation.town)
                    .filter { it.isNotEmpty() }
                    .joinToString()

            // Padding comes before background, so the start and top inset sits outside the
            // coloured shape. CircleShape on a row wider than it is tall draws a pill.
            Box(
                Modifier.padding(start = 32.dp, top = 16.dp, bottom = 8.dp)
                    .background(OmniAppTheme.colors.primary4, shape = CircleShape)
            ) {
                // This inner padding keeps the icon and text clear of the pill's rounded edges.
                Row(Modifier.padding(8.dp)) {

                    Icon(
                        painter = painterResource(id = R.drawable.velmetro_station_chip_pin_icon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = OmniAppTheme.colors.primary1
                    )
                    Text(
                        color = OmniAppTheme.colors.primary1, style = OmniAppTheme.typography.tinyParagraph,
                        modifier = Modifier.padding(start = 4.dp),
                        text = locationName
                    )
                }
            }
        }

        Image(
            painter = painterResource(id = R.drawable.fuel_onboarding_branded),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Connects the screen to a VelmetroViewModel scoped to the given back stack entry, so the view
 * model lives as long as that navigation destination.
 */
@Composable
fun VelmetroOnboardingScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinNavViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // The constant key makes this run once when the screen enters composition, and its coroutine
    // scope is cancelled when the screen leaves. That scope is handed to the view model for
    // observing the user.
    LaunchedEffect("currentUser") { viewModel.observeCurrentUser(this) }

    val user = viewModel.currentUser
    // A null pumpState falls back to NoSelection, so the illustration then shows no chip.
    val station = viewModel.pumpState?.value ?: MapSelection.NoSelection

    VelmetroOnboardingScreen(
        user = user,
        station = station,
        onActionButtonClick = viewModel::handleOnboardingActionClick,
        onBackClick = viewModel::goBack,
        modifier = modifier,
        values = values
    )
}

/**
 * Stateless layout that needs only plain values and callbacks, which lets it be shown without a
 * view model.
 */
@Composable
fun VelmetroOnboardingScreen(
    user: CurrentUser?,
    station: MapSelection,
    onActionButtonClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    Surface(modifier) {
        // Applies the caller's padding values, such as scaffold insets, around the whole content.
        Box(modifier = Modifier.fillMaxSize().padding(values)) {
            Column(Modifier.fillMaxSize()) {
                VelmetroHeader(
                    label = stringResource(id = R.string.fuel_title),
                    onBackClick = onBackClick,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                )

                // Only this inner column scrolls, so the header stays in place while the rest
                // moves.
                Column(Modifier.fillMaxWidth().verticalScroll(scrollState)) {
                    VelmetroIllustrationImage(station)

                    Text(
                        style = OmniAppTheme.typography.mediumParagraph,
                        color = OmniAppTheme.colors.secondaryText,
                        modifier = Modifier.padding(horizontal = 32.dp),
                        text = stringResource(id = R.string.fuel_onboarding_caption)
                    )

                    Text(
                        style = OmniAppTheme.typography.h2,
                        modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 4.dp, bottom = 24.dp),
                        text = stringResource(id = R.string.fuel_onboarding_title)
                    )

                    ShareYourLocationMessage(
                        user = user,
                        modifier = Modifier.padding(start = 32.dp, end = 32.dp, bottom = 16.dp)
                    )

                    // The array is chosen from whether a user exists; the station value plays no
                    // part in this choice.
                    val bulletPointsStringArrayId =
                        if (user == null) R.array.fuel_onboarding_no_station_list else R.array.fuel_onboarding_station_list

                    OnboardingBulletPoints(
                        arrayRes = bulletPointsStringArrayId,
                        modifier = Modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp, bottom = 40.dp)
                    )

                    // Height is set before the horizontal padding, so the button keeps 56dp of
                    // height and is inset 32dp on each side of the full width.
                    OmniPrimaryButton(
                        onClick = onActionButtonClick,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                            .height(56.dp).fillMaxWidth().padding(horizontal = 32.dp)
                    ) {
                        OnboardingButtonContent(station, currentUser = user)
                    }

                    Spacer(Modifier.height(40.dp))
                }

                // Weight with fill set to false lets this spacer take part of the leftover height
                // without being forced to fill it.
                Spacer(modifier = Modifier.weight(1f, false))
            }
        }
    }
}


/**
 * Shows the subtitle only when there is no user. Otherwise nothing is emitted, and the passed
 * padding disappears with it.
 */
@Composable
fun ShareYourLocationMessage(user: CurrentUser?, modifier: Modifier) {
    if (user == null) {
        Text(
            style = OmniAppTheme.typography.mediumParagraph,
            color = OmniAppTheme.colors.secondaryText,
            modifier = modifier,
            text = textResource(R.string.fuel_onboarding_no_station_subtitle)
        )
    }
}
