/*
 * Specializes Cacheable for the named Facilities list, passing its class.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context

open class FacilityCache(context: Context) : Cacheable<Facilities>(context = context,
    type = Facilities::class.java) {
}
