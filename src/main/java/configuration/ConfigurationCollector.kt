/*
 * Holds the ready state, the two sources to await and the change notifier, plus a main-thread
 * coroutine scope for the work launched on them.
 */
package configuration

import app.remoteconfig.MinimumVersionChangeNotifier
import app.remoteconfig.RemoteConfigInitializer
import kotlinx.coroutines.MainScope
import `in`.MaintenanceModeChangeNotifier

class ConfigurationCollector(
    val readyState: ConfigurationReadyState,
    val configurationFlow: MaintenanceModeChangeNotifier,
    val changeFlow: RemoteConfigInitializer,
    val notifier: MinimumVersionChangeNotifier,
) {

    val scope = MainScope()
}
