/*
 * Declares an optional boolean navigation argument named fullScreen that defaults to true.
 */
package nav.destination

import androidx.navigation.NavType
import androidx.navigation.navArgument

internal object FullScreenArgs {
    val fullScreenArg = navArgument(name = "fullScreen") {
        defaultValue = true
        type = NavType.BoolType
    }
}
