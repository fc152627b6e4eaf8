/*
 * Handles one rental update during a wait. Once the shared haveExecutedComplete flag is set, each
 * later update returns early. Otherwise checkRentalConditionAndHandleCompletion judges the rental,
 * and on success the observable is disposed and the caller resumed with true.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.impl.networking.CarsharingImpl
import com.lordedex.api.impl.responses.Rental
import com.lordedex.api.interfaces.Observable
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

// Check the result and handle accordingly
internal suspend fun RentalRepository.checkRentalResponse(
    haveExecutedComplete: Ref.BooleanRef,
    carsharingImpl: CarsharingImpl,
    rentalObservable: Ref.ObjectRef<Observable?>,
    condition: (Rental?) -> Boolean,
    isInstantRental: Boolean,
    continuation: CancellableContinuation<Boolean>,
    rental: Rental
) {
    // Already completed: stop observing and release the waiting caller
    if (haveExecutedComplete.element) {
        rentalObservable.element?.dispose()
        // isActive is false after cancellation or an earlier resume, so the continuation is never
        // resumed twice.
        if (continuation.isActive) {
            continuation.resume(true)
        }
        return
    }
    // Kept in the shared flag so later updates take the early return above.
    haveExecutedComplete.element = checkRentalConditionAndHandleCompletion(
        carsharingImpl, rentalObservable.element, rental, condition,
        isInstantRental
    )
    if (haveExecutedComplete.element) {
        rentalObservable.element?.dispose()
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }
}
