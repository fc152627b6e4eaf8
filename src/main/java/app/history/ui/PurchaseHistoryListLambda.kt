/*
 * Wraps HistoryReceiptList in fixed spacing: 24dp at the top, 16dp on each side, and a bottom of
 * the caller's bottom inset plus 16dp.
 */
package app.history.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import purchase.model.PurchaseProduct

@Suppress("functionName")
class PurchaseHistoryListLambda(
    val contentPadding: PaddingValues,
    val onItemClick: (PurchaseProduct) -> Unit
) {
    @Composable
    operator fun invoke(list: List<PurchaseProduct>) {
        // A bottom inset of 56dp gives 72dp. The start and end insets of contentPadding are not
        // used.
        val values = PaddingValues(top = 24.dp, bottom = contentPadding.calculateBottomPadding() + 16.dp)
        val modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
        HistoryReceiptList(
            values,
            list,
            onItemClick,
            modifier
        )
    }
}
