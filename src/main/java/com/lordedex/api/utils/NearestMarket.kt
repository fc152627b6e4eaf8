/*
 * Pairs a Market with whether the customer is inside or outside it.
 */
package com.lordedex.api.utils

import com.lordedex.api.impl.responses.Market

data class NearestMarket(val market: Market, val mode: CustomerMarketPositionMode) {
    enum class CustomerMarketPositionMode {
        CUSTOMER_INSIDE,
        CUSTOMER_OUTSIDE
    }
}
