/*
 * Listens to the system status node under the Firebase root and passes each non-null SystemStatus
 * to update.
 */
package com.lordedex.api.impl.events.firebase

import com.lordedex.api.impl.responses.SystemStatus
import com.lordedex.api.impl.utils.FirebaseUtil

/**
 * Snapshots with a null value are dropped and never reach update.
 */
class SystemStatusFirebaseObservable(onError: (com.lordedex.api.interfaces.Error) -> Unit, update: (SystemStatus) -> Unit):
        FirebaseObservable<SystemStatus>(
                FirebaseUtil.rootFirebasePath,
                FirebaseUtil.systemStatusFirebasePath,
                SystemStatus::class.java,
                { systemStatusUpdate ->
                    systemStatusUpdate.value?.let { update(it) }
                })
