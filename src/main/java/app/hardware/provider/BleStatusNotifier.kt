/*
 * Passes each boolean it is invoked with to setBleEnabled on every provider registered at call
 * time, through one lazily created shared instance.
 */
package app.hardware.provider

import app.hardware.registry.ProviderRegistry

internal class BleStatusNotifier : (Boolean) -> Unit {

  override fun invoke(enabled: Boolean) {
    ProviderRegistry.getProviders().forEach { provider -> provider.setBleEnabled(enabled) }
  }

  companion object {
    val instance by lazy { BleStatusNotifier() }
  }
}
