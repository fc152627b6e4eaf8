/*
 * Marker annotation for classes, kept at runtime and shown in documentation.
 */
package app.marker

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
public annotation class TypeAnnotation
