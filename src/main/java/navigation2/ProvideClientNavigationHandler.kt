package navigation2

import app.card.request.CardRequestHandler
import nav.destination.Destination

class ProvideClientNavigationHandler(private val cardRequestHandler: CardRequestHandler) :
    NavigationRequestHandler() {
    override suspend fun doInvoke(param: Unit): Destination? = cardRequestHandler.provideClient()

}
