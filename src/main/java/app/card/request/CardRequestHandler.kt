/*
 * Declares a contract for submitting a destination request and exposing destinations through a
 * shared flow.
 */
package app.card.request

import features.core.flows.ClearCacheOnAllUnsubscribeSharedFlow
import nav.destination.Destination

interface CardRequestHandler {
  suspend fun submitRequest(destination: Destination)
  fun provideClient(): ClearCacheOnAllUnsubscribeSharedFlow<Destination>
}
