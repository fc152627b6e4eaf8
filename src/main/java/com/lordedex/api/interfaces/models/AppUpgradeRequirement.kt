/*
 * Models three upgrade outcomes: None carries nothing, while Suggested and Required each carry a
 * message and a URL.
 */
package com.lordedex.api.interfaces.models

sealed class AppUpgradeRequirement {
    object None : AppUpgradeRequirement()
    data class Suggested(val message: String, val url: String) : AppUpgradeRequirement()
    data class Required(val message: String, val url: String) : AppUpgradeRequirement()
}
