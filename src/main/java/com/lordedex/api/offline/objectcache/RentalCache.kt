/*
 * Specializes Cacheable for Rental objects, passing Rental's class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context
import com.lordedex.api.impl.responses.Rental

open class RentalCache(context: Context) : Cacheable<Rental>(context = context,
    type = Rental::class.java) {
}
