/*
 * Passes each boolean it is invoked with to setDebugMode on every provider registered at call
 * time, through one lazily created shared instance.
 */
package app.hardware.provider

import app.hardware.registry.ProviderRegistry

internal class BleConnectionWatcher : (Boolean) -> Unit {

  override fun invoke(debugMode: Boolean) {
    ProviderRegistry.getProviders().forEach { provider -> provider.setDebugMode(debugMode) }
  }

  companion object {
    val instance by lazy { BleConnectionWatcher() }
  }
}
