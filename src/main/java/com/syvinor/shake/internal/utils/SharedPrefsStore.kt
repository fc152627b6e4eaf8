/*
 * Persists lists as Gson JSON strings in the private SHAKE_PREFS_NAME preferences file, under the
 * key the caller gives. saveList and loadList need the same key and element class for a round
 * trip. Both swallow every exception, so a failure shows up only as an unsaved value or an empty
 * loaded list.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArrayList

object SharedPrefsStore {

    @JvmStatic
    fun <T> saveList(context: Context, list: List<T>?, key: String?) {
        try {
            // Gson serializes a null list to the JSON text null.
            val gson = Gson().toJson(list)

            context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
                .edit()
                .putString(key, gson)
                .apply()
        } catch (exception: Exception) {
        }
    }

    @JvmStatic
    fun <T> loadList(context: Context, key: String?, clazz: Class<T>?): CopyOnWriteArrayList<T> {
        var list: MutableList<T>? = null
        try {
            val rawList =
                context.getSharedPreferences("SHAKE_PREFS_NAME", Context.MODE_PRIVATE)
                    .getString(key, "")

            // The parameterized ArrayList type keeps the element class, so Gson builds T objects
            // instead of generic maps.
            val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
            list = Gson().fromJson<ArrayList<T>>(rawList, type)
        } catch (exception: Exception) {
        }

        // A failed parse or a null result gives a new empty list. A loaded list is copied into a
        // CopyOnWriteArrayList, so callers can iterate it while others write to it.
        return when (list) {
            null -> CopyOnWriteArrayList<T>()
            else -> CopyOnWriteArrayList<T>(list)
        }
    }
}
