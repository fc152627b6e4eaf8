package app.imaging

import okhttp3.Request
import retrofit2.Invocation

/**
 * The app's own request helper among the merged utilities of CommonUtils2.kt.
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
}
