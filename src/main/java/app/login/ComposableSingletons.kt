/*
 * Keeps composable lambdas as properties of a singleton object, so each is created once and
 * reused: two button labels styled from theme composition locals, and a login screen built with
 * fixed state.
 */
package app.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import time.UiState

object ComposableSingletons {
    /**
     * Button label content; typography is read from LocalTypography when composed.
     */
    val primaryButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.log_in_button_bank_id),
            style = LocalTypography.current.mediumParagraphBold,
        )
    }

    /**
     * Also sets text color from LocalColors.
     */
    val outlineButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.log_in_button_external_bank_id),
            color = LocalColors.current.text,
            style = LocalTypography.current.mediumParagraphBold,
        )
    }

    /**
     * Idle state holding null, with empty callbacks, so every supplied handler does nothing.
     */
    val screenLambda: @Composable (() -> Unit) = {
        LogInScreenContent(
            bankId = UiState.Idle(null),
            onLogInClick = {},
            onManualLogInClick = {},
            onSignUpClick = {},
            onBackClick = {},
        )
    }
}
