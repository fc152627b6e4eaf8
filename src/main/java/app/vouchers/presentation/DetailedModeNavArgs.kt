/*
 * Declares the Boolean "detailedMode" navigation argument, whose name also forms the route
 * placeholder.
 */
package app.vouchers.presentation

import androidx.navigation.NavType
import androidx.navigation.navArgument

internal object DetailedModeNavArgs {
    val detailedModeArgument = navArgument("detailedMode") {
        type = NavType.BoolType
    }
}
