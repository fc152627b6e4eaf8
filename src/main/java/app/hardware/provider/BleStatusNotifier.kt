package app.hardware.provider

import app.hardware.registry.ProviderRegistry

/**
 * Forwards each value to every registered provider as BLE-enabled state.
 */
internal class BleStatusNotifier : (Boolean) -> Unit {

  override fun invoke(p1: Boolean) {
    ProviderRegistry.getProviders().forEach { provider -> provider.setBleEnabled(p1) }
  }

  companion object {
    val instance by lazy { BleStatusNotifier() }
  }
}
