/*
 * Shows the app rating prompt as a bottom sheet and connects its actions to the rating logic. The
 * close button, the "Never mind" button and system back all call closeBottomSheet on the view
 * model. "Rate app" first looks up the hosting activity and closes the sheet. It then reads the
 * current token from the view model's RatingLauncher and starts the review flow in the launcher's
 * scope, or marks the flow as failed when no ready token exists. AppRatingBottomSheetContent holds
 * no state and gets all of its behaviour through its two callbacks.
 */
package rating2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.extensions.findActivity
import app.theme.OmniAppTheme
import app.utils.textResource
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.androidx.compose.koinViewModel
import rating.RatingLauncher
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet

/**
 * Bottom sheet UI + presentation-only logic for showing
 * the App rating flow.
 *
 * When the user clicks the "Rate" button, the sheet is closed and the
 * in-app review flow is started, provided a review token is available.
 */
@Composable
fun AppRatingBottomSheet(
    viewModel: RatingViewModel = koinViewModel(),
) {
    // The context is read here during composition because a CompositionLocal cannot be read inside
    // the click lambda, which runs later outside composition.
    val context = LocalContext.current
    // System back dismisses the sheet the same way the two close buttons do, so every exit path
    // goes through closeBottomSheet.
    BackHandler(onBack = viewModel::closeBottomSheet)

    // If findActivity returns null, the rate click does nothing at all: the sheet stays open and
    // no flow state is written.
    AppRatingBottomSheetContent(
        onCloseClick = viewModel::closeBottomSheet,
        onRateAppClick = {
            context.findActivity()?.let { activity ->
                viewModel.closeBottomSheet()
                val ratingManager = viewModel.ratingManager
                // The safe cast gives null for every token state other than TokenReady, so both a
                // missing token and one still loading take the failure branch.
                val reviewInfo = (ratingManager.tokenState.value as? RatingLauncher.TokenState.TokenReady)?.infoToken
                if (reviewInfo != null) {
                    // The coroutine runs in the launcher's own scope, not a composition-bound one,
                    // so the review flow is not tied to the sheet that closeBottomSheet just
                    // dismissed.
                    ratingManager.scope.launch {
                        ratingManager.launchAppRating(activity, reviewInfo)
                    }
                } else {
                    Timber.e("Cannot start App rating flow without a token. infoToken is null!")
                    // Setting FailedFlowState directly gives observers of flowState an outcome,
                    // even though no review flow was started.
                    ratingManager.flowState.value = RatingLauncher.FlowState.FailedFlowState
                }
            }
        },
    )
}


@Composable
fun AppRatingBottomSheetContent(
    onCloseClick: () -> Unit,
    onRateAppClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.roundedCornerSheet(),
        shape = RoundedSheetShape,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 32.dp, end = 32.dp, top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // The 16dp x-offset pulls the close button halfway into the 32dp end padding, leaving
            // it about 16dp from the sheet's edge.
            BottomSheetCloseButton(
                onClick = onCloseClick,
                modifier = Modifier.align(Alignment.End).offset(x = 16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.text,
            )
            Image(
                painter = painterResource(R.drawable.rating_welcome),
                contentDescription = null, // no content description - decorative image
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            Spacer(Modifier.height(32.dp))

            Image(
                painter = painterResource(R.drawable.rating_stars),
                contentDescription = null, // no content description - decorative image
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            Text(
                text = stringResource(R.string.app_rating_rate_app_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.headline,
            )

            Text(
                text = textResource(R.string.app_rating_rate_app_message),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 48.dp),
                color = OmniAppTheme.colors.secondaryText,
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.body,
            )

            // Both buttons use a required 56dp height, so their height is not changed by the
            // incoming height constraints.
            OmniPrimaryButton(
                onClick = onRateAppClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeight(56.dp),
            ) {
                Text(
                    text = "Rate app",
                    style = OmniAppTheme.typography.button,
                )
            }


            Spacer(Modifier.height(16.dp))

            // "Never mind" uses the same close callback as the top close button, so it only
            // dismisses the sheet and never touches rating state.
            OmniOutlineButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeight(56.dp),
                borderColor = OmniAppTheme.colors.outline,
            ) {
                Text(
                    text = "Never mind",
                    style = OmniAppTheme.typography.button,
                    color = OmniAppTheme.colors.text,
                )
            }
        }
    }
}
