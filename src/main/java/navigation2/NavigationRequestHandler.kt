/*
 * Base for flow use cases that take no argument and produce Destinations.
 */
package navigation2

import app.usecase.NoArgFlowUseCase
import nav.destination.Destination

abstract class NavigationRequestHandler : NoArgFlowUseCase<Destination>()
