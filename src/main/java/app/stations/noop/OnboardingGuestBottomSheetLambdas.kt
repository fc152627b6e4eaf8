package app.stations.noop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R

/** The guest sheet's button label, held as a value for the button's content slot. */
object OnboardingGuestBottomSheetLambdas {
    val logInButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.log_in_button_default))
    }
}
