/*
 * Shows PhoneNumberUpdateBottomSheet as a full-width sheet with rounded corners whose height is
 * the screen height minus 48dp, so a screen reported as 800dp tall gives a 752dp sheet, and passes
 * on the padding currently held in the state.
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
import ui.components.roundedCornerSheet

@Composable
fun EmailEditBottomSheet(
    paddingValues: State<PaddingValues>
) {
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp.dp
    PhoneNumberUpdateBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(screenHeightDp - 48.dp),
        values = paddingValues.value,
    )
}
