package annotations

/** Marks the auth endpoints of AccountApi. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AuthEndpoint
