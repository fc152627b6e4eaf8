package app.imaging

import okhttp3.Request
import retrofit2.Invocation

/**
 * The app's own helpers among the merged utilities of CommonUtils2.kt: the request annotation
 * lookup and the BLE command type check.
 */
object CommonUtils2 {
    fun getAnnotationOf(invocation: Request, annotation: Class<out Annotation>): Annotation? {
        return try {
            // This is null when the request carries no Invocation tag. Any exception from the lookup
            // also gives null.
            invocation.tag(Invocation::class.java)?.method()?.getAnnotation(annotation)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Only 1 through 9 are accepted; every other value throws NullPointerException.
     */
    @JvmStatic
    fun validateType(i: Int) {
        when (i) {
            1, 2, 3, 4, 5, 6, 7, 8, 9 -> return
            else -> throw NullPointerException()
        }
    }
}
