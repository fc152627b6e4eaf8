package com.lordedex.api.impl.networking

import kotlinx.coroutines.CoroutineScope

/**
 * Completes immediately without doing any further work.
 */
internal suspend fun CoroutineScope.reAuthSyncCompletion() {
}
