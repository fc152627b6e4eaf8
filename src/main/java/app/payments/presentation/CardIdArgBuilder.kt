/*
 * Declares the cardId navigation argument as a string with no default value, so the route has to
 * supply it.
 */
package app.payments.presentation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val CardIdArgBuilder: NavArgumentBuilder.() -> Unit = {

  type = NavType.StringType
}
