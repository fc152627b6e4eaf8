package app.hardware.provider

import app.hardware.registry.ProviderRegistry

/**
 * Forwards each value to every registered provider as debug mode.
 */
internal class BleConnectionWatcher : (Boolean) -> Unit {

  override fun invoke(p1: Boolean) {
    ProviderRegistry.getProviders().forEach { provider -> provider.setDebugMode(p1) }
  }

  companion object {
    val instance by lazy { BleConnectionWatcher() }
  }
}
