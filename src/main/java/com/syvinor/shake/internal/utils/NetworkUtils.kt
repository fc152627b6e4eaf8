/*
 * Reads connectivity from ConnectivityManager's active network info and prepares HTTP data. Header
 * maps become single comma-joined strings, and files become multipart parts. getConnectionType
 * codes the network as 1 for Wi-Fi, 2 for mobile, and 0 for no network or any other kind, and
 * getNetworkType passes these codes through.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.syvinor.shake.internal.helpers.ConnectivityReceiver
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

internal object NetworkUtils {

    @JvmStatic
    fun getNetworkType(context: Context): Int {
        // getConnectionType only returns 0, 1 or 2, and each of these maps to itself here.
        return when (getConnectionType(context)) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            0 -> {
                0
            }
            else -> {
                3
            }
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isOnline(context: Context?): Boolean {
        // A null context counts as offline.
        if (context == null) {
            return false
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as
            ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo
        // Only Wi-Fi or mobile count as online, so an active network of another type, such as
        // Ethernet, returns false.
        return networkInfo != null &&
            (networkInfo.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun registerConnectivityReceiver(context: Context) {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Each call registers a new ConnectivityReceiver for connectivity broadcasts, so repeated
        // calls add further receivers.
        context.registerReceiver(ConnectivityReceiver(), filter)
    }

    @Suppress("DEPRECATION")
    fun getConnectionType(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as
            ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo

        if (networkInfo != null) {
            if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                return 1
            } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                return 2
            }
        }
        return 0
    }

    @JvmStatic
    fun convertHeaders(headers: Map<String, MutableList<String>>): Map<String, String> {
        val headersMap = HashMap<String, String>()
        val keys: Set<String> = headers.keys
        for (key in keys) {
            // Each key maps to its values joined by commas, so [a, b] gives a,b. A null or empty
            // list gives an empty string.
            headersMap[key] = joinValues(headers[key])
        }
        return headersMap
    }

    private fun joinValues(values: List<String>?): String {
        if (values.isNullOrEmpty()) {
            return ""
        }

        val sb = StringBuilder()
        for (value in values) {
            sb.append(value)
            sb.append(',')
        }
        // Removes the comma appended after the last value. The list is non-empty at this point, so
        // the builder always has a character to delete.
        sb.deleteCharAt(sb.length - 1)
        return sb.toString()
    }

    fun createFilePart(file: File): MultipartBody.Part {
        // The MIME type comes from the file extension and falls back to application/octet-stream.
        // The part is sent under the form field file with the file's own name.
        val type: String = FileUtils.getMimeType(file) ?: "application/octet-stream"
        val requestFile: RequestBody = file.asRequestBody(type.toMediaType())
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }
}
