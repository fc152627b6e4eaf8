package navigation2

import nav.destination.Destination

object FilterOptions : ResourceProvider() {
    override suspend fun doInvoke(param: Destination) {
        // Does nothing with the destination.
    }

}
