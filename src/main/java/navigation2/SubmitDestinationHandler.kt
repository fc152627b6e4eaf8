/*
 * A use case that passes each given Destination to the card request handler's submitRequest.
 */
package navigation2

import app.card.request.CardRequestHandler
import nav.destination.Destination

class SubmitDestinationHandler(private val cardRequestHandler: CardRequestHandler) : ResourceProvider() {
    override suspend fun doInvoke(param: Destination) {
        cardRequestHandler.submitRequest(param)
    }

}
