/*
 * Supplies a fixed station network value as the default brand, for lazy initialization.
 */
package features.stations.closest

import stationmodel.StationNetwork

internal object DefaultBrandSupplier : () -> StationNetwork {
    override fun invoke(): StationNetwork {
        return StationNetwork.OKQ8
    }
}
