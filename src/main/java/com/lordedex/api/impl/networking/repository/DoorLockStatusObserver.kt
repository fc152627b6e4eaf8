package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.responses.Door
import com.lordedex.api.interfaces.Observable
import java.util.Date
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
* Observer that waits for a door status reported after the request date that matches the expected status.
* It then resumes the waiting coroutine with true and stops observing.
*/
class DoorLockStatusObserver(
    private val requestDate: Date,
    private val doorLockStatus: Door.DoorStatus,
    private val continuation: CancellableContinuation<Boolean>,
    private val doorStatusObservable: Ref.ObjectRef<Observable?>
) : (Door.DoorStatus, Date) -> Unit {

    override fun invoke(doorStatus: Door.DoorStatus, lastUpdated: Date) {
        // Date.after is strict, so an update stamped exactly at the request time is ignored.
        if (lastUpdated.after(requestDate)) {
            if (doorStatus == doorLockStatus) {
                if (continuation.isActive) {
                    continuation.resume(true)
                }
                // Disposal happens even if the continuation already finished, so a late match
                // still stops observing; a null ref is skipped.
                doorStatusObservable.element?.dispose()
            }
        }
    }
}
