/*
 * Specializes Cacheable for Settings objects, passing Settings' class as the type.
 */
package com.lordedex.api.offline.objectcache

import android.content.Context
import com.lordedex.api.impl.responses.Settings

open class SettingsCache(context: Context) : Cacheable<Settings>(context = context,
    type = Settings::class.java) {
}
