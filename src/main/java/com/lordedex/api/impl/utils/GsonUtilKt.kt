/*
 * Reified Gson helpers: fromJson takes its generic type from the call site, and the map helpers
 * convert any object to a map by writing it as JSON text and parsing that back.
 */
package com.lordedex.api.impl.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object : TypeToken<T>() {}.type)

inline fun <reified T> T.serializeToMap(): Map<String, Any> {
    val str = GsonUtil.GSON.toJson(this)
    return GsonUtil.GSON.fromJson(str, object : TypeToken<Map<String, Any>>() {}.type)
}

inline fun <reified T> T.serializeToStringMap(): Map<String, String> {
    val str = GsonUtil.GSON.toJson(this)
    return GsonUtil.GSON.fromJson(str, object : TypeToken<Map<String, String>>() {}.type)
}
