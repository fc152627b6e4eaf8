/*
 * Watches a service region's status in Firebase, at a path built by formatting the region id into
 * the service-region path template under the Firebase root. Only the currently enforced
 * restriction is taken from each snapshot. The id, geoJson and old restriction are kept from the
 * region given to the constructor.
 */
package com.lordedex.api.impl.events.firebase.serviceregions

import com.lordedex.api.impl.events.firebase.FirebaseObservable
import com.lordedex.api.impl.responses.ServiceRegion
import com.lordedex.api.impl.utils.FirebaseUtil
import com.lordedex.api.interfaces.Error

/**
 * Firebase observable that observes service region status updates.
 */
class ServiceRegionFirebaseObservable(
        val serviceRegion: ServiceRegion,
        `catch`: (Error) -> Unit,
        update: (ServiceRegion, Long) -> Unit
) : FirebaseObservable<ServiceRegion>(
        firebaseRootPath = FirebaseUtil.rootFirebasePath,
        pathSuffix = String.format(FirebaseUtil.serviceRegionFirebasePath, serviceRegion.id),
        tClass = ServiceRegion::class.java,
        update = { updateData -> updateData.value?.let {
                // Snapshots with a null value are skipped, so update does not run. The Long passed
                // alongside the merged region is the region id.
                update(ServiceRegion(
                        serviceRegion.id,
                        serviceRegion.geoJson,
                        it.currentlyEnforcedRestriction,
                        serviceRegion.oldRestriction
                ), serviceRegion.id)
            }
        }
)
