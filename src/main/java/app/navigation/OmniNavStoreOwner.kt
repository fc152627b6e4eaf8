/*
 * ViewModelStoreOwner that creates a separate ViewModelStore for each instance; navGraphId and
 * route only label it and appear in toString.
 */
package app.navigation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OmniNavStoreOwner(
    val navGraphId: Int,
    val route: String,
) : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore = ViewModelStore()

    override fun toString(): String = "OmniNavStoreOwner(navGraphId=$navGraphId, route=$route)"
}
