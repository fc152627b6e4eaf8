/*
 * Renders a screen for a UiState inside a collapsing-toolbar scaffold, drawing a different body
 * for each state subtype. UiStateScreen owns the layout and the choice of body.
 * UiStateScreenWithTopBar wraps it and builds a CollapsingHeader from a title. That header reads
 * the same scaffold state that drives the scaffold, so the title follows the toolbar as it
 * collapses.
 */
package ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldScope
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import se.q8.mobileapp.R
import ui.modifier.screenHeader
import time.UiState
import time.UiText
import time.displayValue

/**
 * By default an empty state shows the placeholder "EMPTY STATE" with a blank subtitle and the
 * error icon, so callers with a real empty screen should pass emptyContent.
 */
@Composable
fun <T : Any> UiStateScreen(
    state: UiState<T>,
    modifier: Modifier,
    scrollBehavior: CollapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState(),
    containerColor: Color = LocalColors.current.base3,
    headerContent: @Composable CollapsingToolbarScope.() -> Unit,
    emptyContent: @Composable (UiState.Empty<T>) -> Unit = { EmptyStateView(UiText.Plain("EMPTY STATE"), UiText.Plain(""), R.drawable.ic_error) },
    mainContent: @Composable CollapsingToolbarScaffoldScope.(T) -> Unit,
) {
    val computedContentColor = LocalColors.current.text
    // Surface publishes the theme text colour as the content colour, so text inside the header and
    // body inherits it unless it sets its own.
    Surface(modifier = modifier, color = containerColor, contentColor = computedContentColor) {
        // With ExitUntilCollapsed the toolbar shrinks to its collapsed height and stays there
        // rather than scrolling away, while statusBarsPadding keeps the header clear of the status
        // bar.
        CollapsingToolbarScaffold(modifier = Modifier.fillMaxSize(), state = scrollBehavior, scrollStrategy = ScrollStrategy.ExitUntilCollapsed, toolbarModifier = Modifier.screenHeader().statusBarsPadding(), toolbar = headerContent) {
            // Only the body changes with the state; the header is drawn in every state, and Idle
            // leaves the body blank.
            when (state) {
                is UiState.Error -> {
                    ErrorStateView(state = state, modifier = Modifier)
                }
                is UiState.Empty -> {
                    emptyContent(state)
                }
                is UiState.Loading -> {
                    LoadingStateView(state = state, compact = false, modifier = Modifier)
                }
                is UiState.Idle -> {
                }
                is UiState.Content -> {
                    // mainContent runs inside the scaffold body lambda, so it receives the
                    // CollapsingToolbarScaffoldScope as its receiver.
                    val value = state.value
                    mainContent(value)
                }
            }
        }
    }
}

@Composable
fun <T : Any> UiStateScreenWithTopBar(
    state: UiState<T>,
    onBackClick: () -> Unit,
    title: UiText,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = LocalTypography.current.h1,
    subtitleStyle: TextStyle = LocalTypography.current.h4,
    containerColor: Color = LocalColors.current.base3,
    emptyContent: @Composable (UiState.Empty<T>) -> Unit = { EmptyStateView(UiText.Plain("EMPTY STATE"), UiText.Plain(""), R.drawable.ic_error) },
    mainContent: @Composable (T) -> Unit,
) {
    // This one state object goes to both the scaffold and the header; a separately remembered
    // state would leave the header out of step with the scroll.
    val rememberHeaderScrollBehavior = rememberCollapsingToolbarScaffoldState()
    UiStateScreen(
        state = state,
        modifier = modifier,
        scrollBehavior = rememberHeaderScrollBehavior,
        containerColor = containerColor,
        headerContent = {
            CollapsingHeader(label = title.displayValue(), state = rememberHeaderScrollBehavior.toolbarState, onBackClick = onBackClick, textStyleExpanded = titleStyle, textStyleCollapsed = subtitleStyle)
        },
        emptyContent = emptyContent
    ) {
        // This variant drops the CollapsingToolbarScaffoldScope receiver, so mainContent cannot read the scaffold
        // padding.
        mainContent(it)
    }
}
