/*
 * Builds the bottom sheet body as a composable lambda on ColumnScope that takes the current back
 * stack entry and renders FreeProductsBottomSheet at full width with 48.dp top padding.
 */
package app.vouchers.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

/**
 * paddingValues.value is read inside the lambda, so each composition uses the latest padding held
 * in the State.
 */
internal fun BottomSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { navBackStackEntry: NavBackStackEntry ->
    FreeProductsBottomSheet(
        navBackStackEntry,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp),
        contentPadding = paddingValues.value,
    )
}
