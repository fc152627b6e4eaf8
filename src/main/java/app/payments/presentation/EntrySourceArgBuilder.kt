/*
 * Declares the entrySource navigation argument as a string that defaults to SESSION_FLOW when the
 * route leaves it out.
 */
package app.payments.presentation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val EntrySourceArgBuilder: NavArgumentBuilder.() -> Unit = {

  type = NavType.StringType
  defaultValue = "SESSION_FLOW"
}
