/*
 * Builds the content lambda for the payment-method selector sheet, giving it full width, rounded
 * corners and a height 48dp shorter than the screen.
 */
package wash

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import app.wash.purchase.PurchasedWashProductPaymentMethodSelectorBottomSheet
import ui.components.roundedCornerSheet

/**
 * The screen height comes from LocalConfiguration, so it is recomputed on a configuration change;
 * an 800dp screen gives a 752dp sheet. padding.value is read during composition, so new padding
 * recomposes the sheet.
 */
internal fun BottomSheetHeightContent(padding: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    PurchasedWashProductPaymentMethodSelectorBottomSheet(
        modifier = Modifier.fillMaxWidth().roundedCornerSheet()
            .height(screenHeight - 48.dp),
        contentPadding = padding.value,
        navBackStackEntry = entry
    )
}
