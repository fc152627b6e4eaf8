/*
 * Draws a bottom tab bar that watches the navigation back stack and slides out of view whenever
 * the current entry's arguments set the full-screen flag. Each entry in Tab.bottomTabs becomes an
 * OmniNavigationItem, and its selected state comes from the current destination's hierarchy. A tap
 * is handed to the ResourceProvider's invokeInScope together with a coroutine scope remembered by
 * the bar.
 */
package navigation3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavDestination.Companion.hierarchy
import app.navigation2.dropOmniShadow
import app.theme.CompositionLocals
import app.theme.AppTypography.LocalTypography
import navigation2.ResourceProvider
import nav.destination.FullScreenArgs
import nav.destination.Tab

@Composable
public fun OmniNavigationBar(
    navigateToDestinationUseCase: ResourceProvider,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
) {
    // The scope is remembered across recompositions and bound to this composition, so taps reuse
    // one scope instead of creating a new one each time.
    val currentScope = rememberCoroutineScope()
    val needTopRound = RoundedCornerShape(
        topStart = 28.dp,
        topEnd = 28.dp,
    )
    // Reading through the delegate makes the bar recompose every time the back stack changes,
    // which keeps visibility and selection current.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    // A null entry, null arguments or a missing key all give false, so the bar is shown by
    // default, for example before the first destination is set.
    val isFullScreen = navBackStackEntry?.arguments?.getBoolean(
        FullScreenArgs.fullScreenArg.name,
        false
    ) ?: false
    // The lambda's argument is the content's full height, so the bar slides completely below its
    // slot rather than only partway.
    AnimatedVisibility(
        visible = !isFullScreen,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
    ) {
        // The shadow goes on the caller's modifier, and background and clip share the same
        // top-rounded shape. IntrinsicSize.Min gives the Box a height taken from its content, so
        // the Row's fillMaxHeight has a finite height to fill.
        Box(
            Modifier
                .then(
                    modifier.dropOmniShadow(
                        alpha = 0.06f,
                        blurRadius = 28.dp
                    )
                )
                .background(
                    color = CompositionLocals.LocalColors.current.base1,
                    shape = needTopRound
                )
                .clip(needTopRound)
                .height(IntrinsicSize.Min),
        ) {
            // Bottom padding from values sits inside the coloured Row, so the background reaches
            // under that inset while the items stay above it.
            Row(
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(bottom = values.calculateBottomPadding())
                    .background(CompositionLocals.LocalColors.current.base1),
                Arrangement.SpaceEvenly,
                Alignment.Top,
            ) {
                // A tab is selected when any destination in the hierarchy matches its route, so a
                // destination nested in a tab's graph still selects that tab.
                Tab.bottomTabs.forEach { tab ->
                    val selected = currentDestination?.hierarchy?.any { it.route == tab.route } == true
                    // Clicks are disabled on the selected tab, so tapping the current tab never
                    // calls invokeInScope again.
                    OmniNavigationItem(
                        icon = painterResource(if (selected) tab.selectedIconRes else tab.iconRes),
                        label = stringResource(tab.labelRes),
                        modifier = Modifier
                            .height(70.dp)
                            .weight(1f)
                            .clickable(enabled = !selected) {
                                navigateToDestinationUseCase.invokeInScope(currentScope, tab)
                            },
                        tint = CompositionLocals.LocalColors.current.primary1,
                    )
                }
            }
        }
    }
}

/**
 * Renders a single tab cell with the icon above the label, spaced 4dp apart and centred in the
 * modifier's area, both tinted with the same colour.
 */
@Composable
internal fun OmniNavigationItem(
    icon: Painter,
    label: String,
    modifier: Modifier = Modifier,
    tint: Color,
) {
    Box(
        modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.fillMaxWidth(),
            Arrangement.spacedBy(4.dp),
            Alignment.CenterHorizontally
        ) {
            // The icon is drawn 24dp wide and 28dp high, and its contentDescription is left null.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp, 28.dp),
                tint = tint,
            )
            Text(
                text = label,
                color = tint,
                style = LocalTypography.current.tinyParagraph
            )
        }
    }
}
