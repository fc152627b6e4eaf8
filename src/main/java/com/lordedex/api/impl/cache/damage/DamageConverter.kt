/*
 * Room type converter that writes DamageInfo as JSON text and parses it back with Gson. Each call
 * builds a new Gson instance.
 */
package com.lordedex.api.impl.cache.damage

import androidx.room.TypeConverter
import com.lordedex.api.impl.responses.DamageInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class DamageConverter {
    @TypeConverter
    fun fromDamageInfo(value: DamageInfo): String{
        return Gson().toJson(value)
    }
    @TypeConverter
    fun toDamageInfo(json: String?): DamageInfo{
        val type=object : TypeToken<DamageInfo>(){}.type
        return Gson().fromJson(json,type)
    }
}
