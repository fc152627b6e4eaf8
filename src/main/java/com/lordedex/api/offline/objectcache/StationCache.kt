/*
 * Specializes Cacheable for Station objects, passing Station's class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context
import com.lordedex.api.impl.responses.Station

open class StationCache(context: Context) : Cacheable<Station>(context = context,
    type = Station::class.java) {
}
