/*
 * Suspending helper that runs complete only when the rental request reports success; false returns
 * without calling anything.
 */
package com.lordedex.api.impl.networking

import kotlinx.coroutines.CoroutineScope

internal suspend fun executeRentalRequestCompletion(
    success: Boolean,
    complete: () -> Unit,
    scope: CoroutineScope
) {
    if (success) {
        complete()
    }
}
