package account.guest.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography.LocalTypography
/** Shared composable lambdas of the guest card. */
internal object GuestCardComposables {

    /** Guest card with no-op actions and padding around it. */
    val GuestCardLambda: @Composable () -> Unit = {
        GuestCard(
            NoOpClickAction,
            NoOpDismissAction,
            modifier = Modifier.padding(16.dp)
        )
    }

    /** Guest card placed on a surface. */
    val GuestCardSurfaceLambda: @Composable () -> Unit = {
        Surface(content = GuestCardLambda)
    }

    /** Label of the sign-up button. */
    val SignUpButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.sign_up_button_default), style = LocalTypography.current.button)
    }
}
