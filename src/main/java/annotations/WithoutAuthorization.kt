package annotations

/** The request carries its own Authorization header; AuthorizationInterceptor leaves it alone. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class WithoutAuthorization
