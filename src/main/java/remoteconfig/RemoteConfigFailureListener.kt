/*
 * Play services task failure listener that logs the exception at error level through Timber. Its
 * companion maps compression codes 1 to 4 to names and returns "null" for any other code.
 */
package remoteconfig

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber
class RemoteConfigFailureListener : OnFailureListener {

    companion object {
        @JvmStatic
        fun describeCompression(compression: Int): String {
            return if (compression == 1) "NONE" else if (compression == 2) "ZIP_STANDARD" else if (compression == 3) "ZIP_STANDARD_VARIANT_STRONG" else if (compression == 4) "AES" else "null"
        }
    }

    override fun onFailure(e: Exception) {
        Timber.e(
            e,
            "Firebase failed to fetch remote config!"
        )
    }
}
