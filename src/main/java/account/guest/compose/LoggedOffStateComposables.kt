package account.guest.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography.LocalTypography
/** Shared composable lambdas of the logged-off state view. */
internal object LoggedOffStateComposables {

    /** Logged-off state with no-op actions. */
    val LoggedOffStateLambda: @Composable () -> Unit = {
        LoggedOffStateView(
            onLogInClick = NoOpLogInAction,
            onSignUpClick = NoOpRetryAction,
        )
    }

    /** Label of the log-in button. */
    val LogInButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.log_in_button_default),
            modifier = Modifier.padding(start = 16.dp),
            style = LocalTypography.current.button
        )
    }
}
