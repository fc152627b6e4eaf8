/*
 * Inline value class giving the installation id string its own type.
 */
package time

import app.marker.TypeAnnotation

@JvmInline
@TypeAnnotation
value class AppInstallationId(val id: String)
