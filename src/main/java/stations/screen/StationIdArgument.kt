/*
 * Configures a navigation argument as a Long type, so its route text is parsed as a Long.
 */
package stations.screen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StationIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.LongType
    }
}
