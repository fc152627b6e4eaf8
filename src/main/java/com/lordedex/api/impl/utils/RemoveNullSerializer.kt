/*
 * Gson serializer that writes a list as a JSON array with nulls left out. It drops null entries
 * from the source, serializes each remaining element through the Gson context, and skips any
 * element whose result is JsonNull after logging it.
 */
package com.lordedex.api.impl.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import timber.log.Timber
import java.lang.reflect.Type

object RemoveNullSerializer : JsonSerializer<List<Any?>> {
    override fun serialize(src: List<Any?>?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonArray = JsonArray()
        // A null list or a null context yields an empty array, and [a, null, b] becomes a
        // two-element array.
        src?.filterNotNull()?.forEach {
            context?.let { ctx ->
                val jsonElement: JsonElement? = ctx.serialize(it)
                jsonElement?.let { element ->
                    if (element !is JsonNull) {
                        jsonArray.add(element)
                    } else {
                        Timber.e("Failed to serialize $it")
                    }
                }
            }
        }
        return jsonArray
    }
}
