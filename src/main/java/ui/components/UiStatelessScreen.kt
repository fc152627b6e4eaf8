package ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.CompositionLocals
import time.UiText
import time.displayValue
import ui.modifier.screenHeader
import ui.scaffold.CollapseModes
import ui.scaffold.CollapsingState
import ui.scaffold.HeaderScope
import ui.scaffold.UiScreenScope
import ui.scaffold.collapsingScaffold
import ui.scaffold.rememberCollapsingState

/**
 * Bottom spacer: the safe-drawing bottom inset plus 32dp, so the last item can scroll clear of the
 * system bars and keyboard. With a 48dp navigation bar the spacer is 80dp.
 */
@Composable
fun UiScreenBottomContentPadding() {
    val windowInsets = WindowInsets.safeDrawing.asPaddingValues()
    Spacer(modifier = Modifier.height(windowInsets.calculateBottomPadding() + 32.dp))
}

@Composable
fun UiScreenTopContentPadding() {
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun UiStatelessScreen(
    modifier: Modifier,
    collapsingState: CollapsingState = rememberCollapsingState(),
    backgroundColor: Color = CompositionLocals.localColors.current.base3,
    headerContent: @Composable HeaderScope.() -> Unit,
    mainContent: @Composable UiScreenScope.() -> Unit,
) {
    // The Surface sets the default content colour for everything inside, so text picks up the
    // theme's text colour unless overridden.
    Surface(
        modifier = modifier,
        color = backgroundColor,
        contentColor = CompositionLocals.localColors.current.text
    ) {
        collapsingScaffold(
            modifier = modifier,
            collapsingState = collapsingState,
            collapseMode = CollapseModes.ExitUntilCollapsed,
            headerModifier = Modifier.screenHeader().statusBarsPadding(),
            headerContent = headerContent,
            mainContent = mainContent,
        )
    }
}

@Composable
fun UiStatelessScreen(
    modifier: Modifier,
    title: UiText,
    onBackClick: () -> Unit,
    titleStyle: TextStyle = AppTypography.LocalTypography.current.h1,
    collapsedTitleStyle: TextStyle = AppTypography.LocalTypography.current.h4,
    backgroundColor: Color = CompositionLocals.localColors.current.base3,
    mainContent: @Composable UiScreenScope.() -> Unit,
) {
    // This one state instance drives both the scaffold and the header's headerParams, so the
    // header follows the scroll collapse. Two separate states would leave it out of sync.
    val collapsingState = rememberCollapsingState()
    UiStatelessScreen(
        modifier = modifier,
        collapsingState = collapsingState,
        backgroundColor = backgroundColor,
        headerContent = {
            CollapsingHeader(
                title = title.displayValue(),
                params = collapsingState.headerParams,
                onBackClick = onBackClick,
                titleStyle = titleStyle,
                collapsedTitleStyle = collapsedTitleStyle,
            )
        },
        mainContent = mainContent
    )
}
