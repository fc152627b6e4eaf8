/*
 * Specializes Cacheable for a map LatLng, passing its class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context
import com.google.android.gms.maps.model.LatLng

open class LocationCache(context: Context) : Cacheable<LatLng>(context = context,
    type = LatLng::class.java){

}
