package settings.presentation

import androidx.navigation.NavBackStackEntry
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import ui.components.roundedCornerSheet

fun EmailEditBottomSheet(
    paddingValues: State<PaddingValues>
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
    val configuration = LocalConfiguration.current
    // The sheet height is the screen height minus 48dp. A 700dp screen gives a 652dp sheet.
    val screenHeightDp = configuration.screenHeightDp.dp
    // The back stack entry is passed on as the sheet's view-model owner.
    EmailUpdateBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(screenHeightDp - 48.dp),
        paddingValues = paddingValues.value,
        navBackStackEntry = navBackStackEntry
    )
}
