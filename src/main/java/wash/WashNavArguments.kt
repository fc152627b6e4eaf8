/*
 * Declares three string navigation arguments, licensePlate, expiryDate and transactionId, for use
 * in route definitions.
 */
package wash

import androidx.navigation.NavType
import androidx.navigation.navArgument

internal object WashNavArguments {
    /**
     * None of them sets nullable or a default value, so each one must be present in the route.
     */
    val licensePlateArg = navArgument("licensePlate") {
        type = NavType.StringType
    }
    val expiryDateArg = navArgument("expiryDate") {
        type = NavType.StringType
    }
    val transactionIdArg = navArgument("transactionId") {
        type = NavType.StringType
    }
}
