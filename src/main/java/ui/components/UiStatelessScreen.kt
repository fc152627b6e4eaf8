/*
 * Screen scaffolding built on a collapsing toolbar, where a themed surface holds a scaffold whose
 * header collapses as the body scrolls. The titled overload creates the collapsing state itself
 * and passes that one object to both the scaffold and CollapsingHeader. The spacer composables pad
 * the top and bottom of scrolling content.
 */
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
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldScope
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

@Composable
fun UiScreenBottomContentPadding() {
    // Bottom inset of the safe drawing area plus a fixed 32 dp. For example, a 48 dp navigation
    // bar gives an 80 dp spacer, and no inset gives 32 dp.
    val windowInsets = WindowInsets.safeDrawing.asPaddingValues()
    Spacer(modifier = Modifier.height(windowInsets.calculateBottomPadding() + 32.dp))
}

@Composable
fun UiScreenTopContentPadding() {
    // A fixed 24 dp with no window inset added, unlike the bottom spacer.
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun UiStatelessScreen(
    modifier: Modifier,
    collapsingState: CollapsingToolbarScaffoldState = rememberCollapsingToolbarScaffoldState(),
    backgroundColor: Color = CompositionLocals.LocalColors.current.base3,
    headerContent: @Composable CollapsingToolbarScope.() -> Unit,
    mainContent: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        color = backgroundColor,
        contentColor = CompositionLocals.LocalColors.current.text
    ) {
        CollapsingToolbarScaffold(
            modifier = Modifier,
            state = collapsingState,
            scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
            toolbarModifier = Modifier.screenHeader().statusBarsPadding(),
            toolbar = headerContent,
            body = mainContent,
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
    backgroundColor: Color = CompositionLocals.LocalColors.current.base3,
    mainContent: @Composable CollapsingToolbarScaffoldScope.() -> Unit,
) {
    // The state is hoisted so that the scaffold and the header read the same toolbar state. A
    // separate state in each would leave the header's collapse out of step with the scroll.
    val collapsingState = rememberCollapsingToolbarScaffoldState()
    UiStatelessScreen(
        modifier = modifier,
        collapsingState = collapsingState,
        backgroundColor = backgroundColor,
        headerContent = {
            CollapsingHeader(
                label = title.displayValue(),
                state = collapsingState.toolbarState,
                onBackClick = onBackClick,
                textStyleExpanded = titleStyle,
                textStyleCollapsed = collapsedTitleStyle,
            )
        },
        mainContent = mainContent
    )
}
