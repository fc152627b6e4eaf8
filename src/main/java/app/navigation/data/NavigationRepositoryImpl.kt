package app.navigation.data

import app.card.request.CardRequestHandler
import features.core.flows.ClearCacheOnAllUnsubscribeSharedFlow
import nav.destination.Destination
import timber.log.Timber

/**
 * Exposes destination requests as a shared flow; submitRequest publishes and provideClient
 * hands out the same stream.
 */
class NavigationRepositoryImpl: CardRequestHandler {
    private val mutableFlow = ClearCacheOnAllUnsubscribeSharedFlow<Destination>()

    private val flow = mutableFlow

    /**
     * The two log lines bracket emit, so a missing second line means emit did not return.
     */
    override suspend fun submitRequest(destination: Destination) {
        Timber.tag("Routing").i("Will request navigate to: %s", destination)
        mutableFlow.emit(destination)
        Timber.tag("Routing").i("Did request navigate to: %s", destination)
    }


    /**
     * Always returns the same instance, so every client shares one stream.
     */
    override fun provideClient(): ClearCacheOnAllUnsubscribeSharedFlow<Destination> {
        return flow
    }
}
