/*
 * Stores one BleController per VendorInfo; every method locks on the object, so calls from
 * different threads never interleave.
 */
package app.hardware.registry

import app.device.BleController
import hardware.VendorInfo

/** The key-hardware providers registered per vendor for this process. */
object ProviderRegistry {

    /**
     * LinkedHashMap keeps insertion order, so getProviders lists vendors in first-registration
     * order; registering again replaces without reordering.
     */
    private val providers = LinkedHashMap<VendorInfo, BleController>()

    @Synchronized
    fun register(vendor: VendorInfo, provider: BleController) {
        providers[vendor] = provider
    }

    @Synchronized
    fun getProvider(vendor: VendorInfo): BleController? = providers[vendor]

    @Synchronized
    fun getProviders(): List<BleController> = providers.values.toList()
}
