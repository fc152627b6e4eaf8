/*
 * Shows EmailUpdateBottomSheet as a full-width rounded sheet sized to the screen height minus
 * 48dp, for example 752dp on an 800dp screen, and passes the current padding and the navigation
 * back stack entry through unchanged.
 */
package settings.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import ui.components.roundedCornerSheet

@Composable
fun NameEditBottomSheet(
    paddingValues: State<PaddingValues>,
    navBackStackEntry: NavBackStackEntry
) {
    // Reading LocalConfiguration makes the height follow configuration changes such as rotation.
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp.dp

    EmailUpdateBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(screenHeightDp - 48.dp),
        paddingValues = paddingValues.value,
        navBackStackEntry = navBackStackEntry
    )
}
