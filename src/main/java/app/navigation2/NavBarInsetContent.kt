/*
 * Shows the bottom navigation bar by passing the resources, nav controller, a full-width modifier
 * and the system navigation bar inset padding to OmniNavigationBar.
 */
package app.navigation2

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import navigation2.ResourceProvider
import navigation3.OmniNavigationBar

@Composable
internal fun BottomNavBar(
    resources: ResourceProvider,
    navController: NavHostController,
) {
    // Holds the full navigation bar inset padding, not just a height.
    val navigationBarHeight = WindowInsets.navigationBars.asPaddingValues()
    // The shadow uses a shape with 28 dp rounded top corners, and clip = false leaves the content
    // unclipped by that shape.
    val navBarModifier =
        Modifier.fillMaxWidth().shadow(
            elevation = 0.dp,
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            clip = false
        )
    OmniNavigationBar(
        resources,
        navController,
        navBarModifier,
        navigationBarHeight,
    )
}
