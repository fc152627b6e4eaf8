package app.payments.presentation

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import cardorder.OrderCardBottomSheet
import navigation.SharedViewModelStoreOwners
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import ui.components.roundedCornerSheet

/**
 * Composable lambdas used by the Payments navigation graph.
 */
internal object PaymentsNavGraphComposables {
    /**
     * Renders the full-screen Payments destination.
     */
    val fullScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        // The delete and rename sheets opened from here share this entry's view model.
        remember(entry) { SharedViewModelStoreOwners.register(entry) }
        PaymentMethodListScreen(
            entrySource = EntrySourceArgs.getEntrySource(entry),
            modifier = Modifier.fillMaxSize(),
        )
    }

    /**
     * Layout constants used by Payments bottom sheets.
     */
    private object BottomSheetShapeLayout {
        // Height kept free above the sheet, in dp
        const val vertical = 48
    }

    /**
     * Shared modifier for the bottom sheets.
     */
    private object SheetModifierFactory {
        /**
         * Creates the rounded-corner modifier for full-width bottom sheets.
         */
        fun getModifier(configuration: Configuration): Modifier = Modifier
            .roundedCornerSheet()
            .fillMaxWidth()
            .height((configuration.screenHeightDp - BottomSheetShapeLayout.vertical).dp)
    }

    /**
     * Renders the bottom sheet that takes the entry source argument.
     */
    val bottomSheetLambda: @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
        val configuration = LocalConfiguration.current
        AddCardBottomSheet(
            entrySource = EntrySourceArgs.getEntrySource(entry),
            modifier = SheetModifierFactory.getModifier(configuration),
        )
    }

    /**
     * Renders the bottom sheet that takes the card id argument.
     */
    val bottomSheetArgsLambda: @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
        val configuration = LocalConfiguration.current
        DeleteCardBottomSheet(
            cardId = entry.arguments?.getString(EntrySourceArgs.cardIdArg.name)!!,
            modifier = SheetModifierFactory.getModifier(configuration),
            // The list's view model, which holds the card to delete.
            deleteCardViewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry)),
        )
    }

    /**
     * Renders the card order bottom sheet, which takes no route arguments.
     */
    val bottomSheetPreviewLambda: @Composable ColumnScope.(NavBackStackEntry) -> Unit = { _ ->
        val configuration = LocalConfiguration.current
        OrderCardBottomSheet(
            modifier = Modifier
                .fillMaxWidth()
                .height((configuration.screenHeightDp - BottomSheetShapeLayout.vertical).dp),
        )
    }
}
