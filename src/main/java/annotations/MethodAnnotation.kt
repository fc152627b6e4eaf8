/*
 * Function-only marker annotation, retained at runtime for reflective lookup.
 */
package annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(allowedTargets = [AnnotationTarget.FUNCTION])
annotation class MethodAnnotation
