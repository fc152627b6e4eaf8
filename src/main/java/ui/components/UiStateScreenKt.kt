package ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.theme.AppTypography.LocalTypography
import app.theme.CompositionLocals.LocalColors as localColors
import app.ui.screen.HeaderScrollBehavior
import app.ui.screen.HeaderScrollMode
import app.ui.screen.ScaffoldScope
import app.ui.screen.UiScaffold
import app.ui.screen.UiScreenScope
import app.ui.screen.rememberHeaderScrollBehavior
import time.UiState
import time.UiText
import time.displayValue

@Composable
fun <T : Any> UiStateScreen(
    state: UiState<T>,
    modifier: Modifier,
    scrollBehavior: HeaderScrollBehavior = rememberHeaderScrollBehavior(),
    containerColor: Color = localColors.current.base3,
    headerContent: @Composable ScaffoldScope.() -> Unit,
    emptyContent: @Composable (UiState.Empty<T>) -> Unit = { EmptyState() },
    mainContent: @Composable UiScreenScope.(T) -> Unit,
) {
    val computedContentColor = localColors.current.text
    // Content color always comes from the theme text color, even when containerColor is
    // overridden.
    Surface(modifier = modifier, color = containerColor, contentColor = computedContentColor) {
        UiScaffold(modifier = Modifier.fillMaxSize(), scrollBehavior = scrollBehavior, collapseMode = HeaderScrollMode.ExitUntilCollapsed, padding = Modifier.screenModifier().statusBarsPadding(), header = headerContent) {
            // Idle draws nothing in the body; only the header shows.
            uiScreenScope ->
            when (state) {
                is UiState.Error -> {
                    ApiError(error = state.error, onRetry = state.onRetry, modifier = Modifier.padding(paddingValues = uiScreenScope.padding))
                }
                is UiState.Empty -> {
                    // Unlike the failure and loading branches, empty content gets no scaffold
                    // padding, so it must handle its own insets.
                    emptyContent(state)
                }
                is UiState.Loading -> {
                    LoadingState(modifier = Modifier.padding(paddingValues = uiScreenScope.padding))
                }
                is UiState.Idle -> {
                }
                is UiState.Content -> {
                    val value = state.value
                    uiScreenScope.mainContent(value)
                }
            }
        }
    }
}

/**
 * Wraps UiStateScreen with a collapsing header that shows the title and a back action.
 */
@Composable
fun <T : Any> UiStateScreenWithTopBar(
    state: UiState<T>,
    onBackClick: () -> Unit,
    title: UiText,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = LocalTypography.current.h1,
    subtitleStyle: TextStyle = LocalTypography.current.h4,
    containerColor: Color = localColors.current.base3,
    emptyContent: @Composable (UiState.Empty<T>) -> Unit = { EmptyState() },
    mainContent: @Composable (T) -> Unit,
) {
    // One behavior instance feeds both the scaffold and the header's scrollState; with separate
    // instances the title would not collapse as the content scrolls.
    val rememberHeaderScrollBehavior = rememberHeaderScrollBehavior()
    UiStateScreen(
        state = state,
        modifier = modifier,
        scrollBehavior = rememberHeaderScrollBehavior,
        containerColor = containerColor,
        headerContent = {
            CollapsingHeader(scope = this, title = title.displayValue, scrollState = rememberHeaderScrollBehavior.scrollState, onBackClick = onBackClick, titleStyle = titleStyle, subtitleStyle = subtitleStyle)
        },
        emptyContent = emptyContent
    ) {
        // This variant drops the UiScreenScope receiver, so mainContent cannot read the scaffold
        // padding.
        mainContent(it)
    }
}
