/*
 * Base for use cases that take a Destination and return nothing.
 */
package navigation2

import app.usecase.UseCase
import nav.destination.Destination

abstract class ResourceProvider : UseCase<Destination, Unit>()
