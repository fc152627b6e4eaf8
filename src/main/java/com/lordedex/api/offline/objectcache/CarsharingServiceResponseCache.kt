/*
 * Specializes Cacheable for CarsharingService, passing its class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context

open class CarsharingServiceResponseCache(context: Context) : Cacheable<CarsharingService>(context = context, type = CarsharingService::class.java) {
}
