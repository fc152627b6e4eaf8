/*
 * Gson adapter that converts org.json JSONObject to and from Gson trees, with null input giving
 * null output in both directions.
 */
package com.lordedex.api.impl.utils

import java.lang.reflect.Type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.google.gson.JsonParseException

object JSONObjectAdapter : JsonDeserializer<JSONObject?>, JsonSerializer<JSONObject?> {

    override fun serialize(
        src: JSONObject?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement? {
        src ?: return null
        val result = JsonObject()
        // Each value is handled by kind: JSONObject.NULL becomes JsonNull, a JSONArray is reparsed
        // from its text, and anything else goes to Gson using its runtime class.
        src.keys().forEach { key ->
            val item = src.opt(key)
            val className = item::class.java
            val jsonElement = when {
                item == JSONObject.NULL -> JsonNull.INSTANCE
                item is JSONArray -> JsonParser().parse(item.toString())
                else -> context.serialize(item, className) ?: JsonNull.INSTANCE
            }
            result.add(key, jsonElement)
        }
        return result
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): JSONObject? {
        json ?: return null
        // Deserializing goes through JSON text, so the result is a fresh JSONObject built from the
        // tree's string form.
        return try {
            JSONObject(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            // The org.json exception is wrapped so that Gson callers only have to handle Gson's
            // own parse exception.
            throw JsonParseException(e)
        }
    }

}
