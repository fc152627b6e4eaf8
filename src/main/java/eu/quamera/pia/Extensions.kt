/*
 * Internal helpers, including a version-aware Parcel reader.
 */
package eu.quamera.pia

import android.os.Parcel

internal fun assertDebug(checkable: Any, toBe: Boolean, message: String) {
}

internal inline fun <reified T : Any?> Parcel.parcelable(): T =
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.S_V2) {
            // API 33 and later take the expected class as well as its loader.
            readParcelable(T::class.java.classLoader, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            readParcelable(T::class.java.classLoader)
        } as T
