/*
 * Supplies the composable content for the rating bottom sheet destination, which always renders
 * AppRatingBottomSheet with its default Koin view model.
 */
package rating2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Content of the rating bottom sheet destination.
 */
object RatingNavGraphLambdas {

    /**
     * The back stack entry argument is ignored, so every entry renders the same sheet.
     */
    val bottomSheetLambda:
            @Composable
            (ColumnScope.(NavBackStackEntry) -> Unit) =
        @Composable { AppRatingBottomSheet() }
}
