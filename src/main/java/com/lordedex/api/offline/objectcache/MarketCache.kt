/*
 * Specializes Cacheable for Market objects, passing Market's class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context
import com.lordedex.api.impl.responses.Market

open class MarketCache(context: Context) : Cacheable<Market>(context = context,
        type = Market::class.java) {
}
