/*
 * Specializes Cacheable for EndRentalWithoutNetworkData, passing its class object as the type
 * argument.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context
import com.lordedex.api.impl.responses.EndRentalWithoutNetworkData

open class EndRentalWithoutNetworkCache(context: Context) : Cacheable<EndRentalWithoutNetworkData>(context = context,
    type = EndRentalWithoutNetworkData::class.java) {
}
