/*
 * Specializes Cacheable for Services, passing its class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context

open class ServicesCache(context: Context) : Cacheable<Services>(context, Services::class.java){

}
