/*
 * Holds reusable composable lambdas for the Velmetro progress screens. Two of them draw the cancel
 * label from the fuel_setup_button_cancel string in smallParagraph style and differ only in
 * colour. The rest are previews with no-op cancel callbacks.
 */
package app.velmetro.progress

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
import se.q8.mobileapp.R

object VelmetroProgressComposables {

    /**
     * The RowScope receiver lets this lambda serve as a Compose Material button's content; the
     * text uses the theme's primary1 colour.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = @Composable {
        val t = stringResource(id = R.string.fuel_setup_button_cancel)
        val style = LocalTypography.current.smallParagraph
        val colors = LocalColors.current
        Text(text = t, color = colors.primary1, style = style)
    }

    val cancelButtonLabel: @Composable RowScope.() -> Unit = @Composable {
        val t = stringResource(id = R.string.fuel_setup_button_cancel)
        val style = LocalTypography.current.smallParagraph
        Text(text = t, color = Color.White, style = style)
    }

    val progressPreview: @Composable () -> Unit =
        @Composable {
            VelmetroLoadingStateView(state = loadingState, isCancellable = true, onCancel = {})
        }

    val progressScreenPreview: @Composable () -> Unit =
        @Composable {
            // Full-size preview with the cancel button hidden; the spinner variant below uses
            // sessionState and the default modifier instead.
            VelmetroInProgressContent(sessionState = loadingState, onCancel = {}, modifier = Modifier.fillMaxSize(), showCancelButton = false)
        }

    val progressScreenPreviewWithSpinner: @Composable () -> Unit =
        @Composable {
            VelmetroInProgressContent(sessionState = sessionState, onCancel = {}, showCancelButton = false)
        }
}
