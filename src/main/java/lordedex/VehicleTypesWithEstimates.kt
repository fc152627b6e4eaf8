/*
 * Pairs a list of vehicle types with a map of price estimates in which any type may map to null,
 * and offers a shared empty instance.
 */
package lordedex

import com.lordedex.api.impl.responses.Price
import com.lordedex.api.impl.responses.VehicleType

data class VehicleTypesWithEstimates(
    val types: List<VehicleType>,
    val estimates: Map<VehicleType, Price?>,
) {
    companion object {
        private val EmptyInstanceFactory : () -> VehicleTypesWithEstimates = object : () -> VehicleTypesWithEstimates {
            override fun invoke(): VehicleTypesWithEstimates =
                VehicleTypesWithEstimates(emptyList(), emptyMap())
        }

        /**
         * Built by the factory on first access and reused afterward; lazy's default mode
         * synchronizes that first build.
         */
        val empty : VehicleTypesWithEstimates by lazy(EmptyInstanceFactory)
    }
}
