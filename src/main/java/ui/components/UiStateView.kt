/*
 * Turns a UiState into UI by choosing one of four composables from the state's subtype, with a
 * fade between states. UiStateView does the choosing, and the uiState extension is the shorthand
 * that calls it with the default slots. The Loading, Error and Empty slots default to
 * LoadingStateView, ErrorStateView and EmptyStateView. The compact flag is shared: it picks the
 * spinner size when loading and is passed as the inline argument of ErrorStateView, so one flag
 * shrinks both layouts.
 */
package ui.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import spacing.VerticalSpacer
import time.UiState
import time.UiText
import time.ProgressState
import time.displayValue

/**
 *  Renders content with different state: loading, error, success and empty
 */
@Composable
fun <T> UiStateView(
    state: UiState<T>,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    loadingContent: @Composable (UiState.Loading<T>) -> Unit = { LoadingStateView(it, compact, modifier) },
    errorContent: @Composable (UiState.Error<T>) -> Unit = { ErrorStateView(it, modifier, compact) },
    emptyContent: @Composable (UiState.Empty<T>) -> Unit = { EmptyStateView(UiText.Plain("EMPTY STATE"), UiText.Plain(""), R.drawable.ic_error, modifier) },
    content: @Composable (T) -> Unit,
) {
    // Read once here so the text colour given to every branch comes from the current theme.
    val colors = OmniAppTheme.colors

    // Each branch inherits colors.text as its default text style. AnimatedContent hands the lambda
    // the state it is drawing, so while fading out, the old content still renders its old state
    // rather than the new one. Idle draws nothing, which lets a screen stay blank before any load
    // starts.
    ProvideTextStyle(
        value = TextStyle(colors.text),
        content = {
            AnimatedContent(
                targetState = state,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
            ) { state ->
                when (state) {
                    is UiState.Loading -> loadingContent(state)

                    is UiState.Error -> errorContent(state)

                    is UiState.Empty -> emptyContent(state)

                    is UiState.Content -> content(state.value)

                    is UiState.Idle -> {}
                }
            }
        }
    )
}

/** The form the screens call: [UiStateView] on this state. */
@Composable
fun <T> UiState<T>.uiState(
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    content: @Composable (T) -> Unit,
) = UiStateView(this, modifier, compact, content = content)

/**
 *  Renders content with different loading state and default design
 */
@Composable
fun <T> LoadingStateView(
    state: UiState.Loading<T>,
    compact: Boolean,
    modifier: Modifier = Modifier,
) {
    val typography = OmniAppTheme.typography
    val colors = OmniAppTheme.colors

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            state.header?.let { header ->
                Text(
                    text = header.displayValue(),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 64.dp),
                    style = typography.h2
                )
            }

            state.message?.let { message ->
                Text(
                    text = message.displayValue(),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 64.dp),
                    style = typography.mediumParagraph,
                    color = colors.secondaryText
                )
            }

            // The 72dp gap is added only when some text exists, so a loading view with no header
            // or message shows just the indicator with no empty space above it.
            if (state.header != null || state.message != null) {
                VerticalSpacer(72.dp, Modifier)
            }

            // Only Determinate shows a percentage-style indicator. Any other progress value falls
            // to the else branch and draws no indicator, leaving only the texts.
            when (state.progress) {
                is ProgressState.Determinate -> {
                    // state.progress is smart-cast here, so its progress field is read straight
                    // from the Determinate case.
                    CircularProgressIndicator(progress = state.progress.progress)
                }

                is ProgressState.Indeterminate -> {
                    // Compact mode halves the animation from 64dp to 32dp so it fits inside small
                    // containers.
                    OmniProgressAnimation(
                        size = if (compact) 32.dp else 64.dp,
                    )
                }

                else -> {
                    // NO-OP
                }
            }
        }
    }
}

/**
 *  Renders content with different error state and default design
 */
@Composable
fun <T> ErrorStateView(
    state: UiState.Error<T>,
    modifier: Modifier = Modifier,
    inline: Boolean = false,
    header: String? = null,
    message: String? = null,
    retryLabel: String? = null,
) {
    val typography = OmniAppTheme.typography
    val colors = OmniAppTheme.colors

    // Inline errors use smaller fonts and a 28dp button 12dp below the text. Full-screen errors
    // use h2 and a 48dp button 48dp below.
    val errorStyle = if (inline) {
        ErrorStyling(
            header = typography.mediumParagraphBold,
            message = typography.smallParagraph,
            buttonHeight = 28.dp,
            buttonMarginTop = 12.dp
        )
    } else {
        ErrorStyling(
            header = typography.h2,
            message = typography.mediumParagraph,
            buttonHeight = 48.dp,
            buttonMarginTop = 48.dp
        )
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Inline errors skip the icon and its 24dp gap to stay short. When shown, the icon
            // falls back to ic_error if the state has no imageResource.
            if (!inline) {
                Icon(
                    painter = painterResource(state.imageResource ?: R.drawable.ic_error),
                    contentDescription = null,
                    tint = colors.primary1
                )

                VerticalSpacer(24.dp, Modifier)
            }

            // The title is resolved by precedence: the header argument, then the state's own
            // header, then the default error title. For example, header = null with a state header
            // "Offline" shows "Offline".
            Text(
                text = header ?: state.header?.displayValue() ?: stringResource(R.string.loading_error_title),
                modifier = Modifier
                    .padding(horizontal = 64.dp)
                    .padding(bottom = 8.dp),
                textAlign = TextAlign.Center,
                style = errorStyle.header
            )

            // The message uses the same precedence as the title. The 64dp side padding is dropped
            // inline, so the message can use the full width of a narrow slot.
            Text(
                text = message ?: state.message?.displayValue() ?: stringResource(R.string.error_generic),
                modifier = if (inline) Modifier else Modifier.padding(horizontal = 64.dp),
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = errorStyle.message
            )

            // The spacer and button are drawn only when the state carries a retry callback, so
            // errors that cannot be retried show no gap below the message.
            state.retry?.let { retry ->
                Spacer(modifier = Modifier.requiredHeight(errorStyle.buttonMarginTop))

                // requiredHeight fixes the button at the style's height even if the parent offers
                // a different size.
                OmniPrimaryButton(
                    onClick = retry,
                    modifier = Modifier.requiredHeight(errorStyle.buttonHeight),
                ) {
                    // The 100dp minimum width keeps a short label from producing a tiny button.
                    // The items are centred with 10dp between the icon and the label.
                    Row(
                        modifier = Modifier.widthIn(min = 100.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The reload icon is left out inline, matching the hidden top icon.
                        if (!inline) {
                            Icon(
                                painter = painterResource(R.drawable.ic_reload),
                                contentDescription = null,
                                tint = Color.White
                            )
                        }

                        // A caller's retryLabel replaces the default reload text.
                        Text(
                            text = retryLabel ?: stringResource(R.string.loading_button_reload),
                            textAlign = TextAlign.Center,
                            style = OmniAppTheme.typography.mediumParagraph,
                        )
                    }
                }
            }
        }
    }
}

/**
 *  Renders content with different empty state and default design
 */
@Composable
fun EmptyStateView(
    header: UiText,
    message: UiText,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
) {
    val typography = OmniAppTheme.typography
    val colors = OmniAppTheme.colors

    // Unlike the error view, this layout always shows its icon, uses 32dp side padding instead of
    // 64dp, and has no button.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(painter = painterResource(id = icon), contentDescription = null, tint = colors.primary1)

            VerticalSpacer(24.dp, Modifier)

            // The header and message are always drawn, so an empty UiText still takes up its line
            // and its 8dp bottom padding.
            Text(
                text = header.displayValue(),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 8.dp),
                textAlign = TextAlign.Center,
                style = typography.h2
            )

            Text(
                text = message.displayValue(),
                modifier = Modifier.padding(horizontal = 32.dp),
                color = colors.secondaryText,
                textAlign = TextAlign.Center,
                style = typography.mediumParagraph
            )
        }
    }
}
