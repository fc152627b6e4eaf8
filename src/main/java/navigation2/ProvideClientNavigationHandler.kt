/*
 * A navigation flow use case whose Destinations come straight from the card request handler's
 * provideClient call.
 */
package navigation2

import kotlinx.coroutines.flow.Flow
import app.card.request.CardRequestHandler
import nav.destination.Destination

class ProvideClientNavigationHandler(private val cardRequestHandler: CardRequestHandler) :
    NavigationRequestHandler() {
    override suspend fun doInvoke(param: Unit): Flow<Destination> = cardRequestHandler.provideClient()

}
