package auth

import okhttp3.Request
import retrofit2.Invocation

fun getAnnotationOf(invocation: Request, annotation: Class<out Annotation>): Annotation? {
    return try {
        // This is null when the request carries no Invocation tag. Any exception from the lookup
        // also gives null.
        invocation.tag(Invocation::class.java)?.method()?.getAnnotation(annotation)
    } catch (e: Throwable) {
        null
    }
}
