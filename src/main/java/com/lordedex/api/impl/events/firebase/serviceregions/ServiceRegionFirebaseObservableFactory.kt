/*
 * Creates a new ServiceRegionFirebaseObservable on every call, passing the region and both
 * callbacks straight to its constructor.
 */
package com.lordedex.api.impl.events.firebase.serviceregions

import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.interfaces.Error

class ServiceRegionFirebaseObservableFactory {
    fun create(
            serviceRegion: ServiceRegion,
            `catch`: (Error) -> Unit,
            update: (ServiceRegion, Long) -> Unit) : ServiceRegionFirebaseObservable {
        return ServiceRegionFirebaseObservable(serviceRegion, `catch`, update)
    }
}
