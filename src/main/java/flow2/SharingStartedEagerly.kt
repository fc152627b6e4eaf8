/*
 * Sharing strategy whose command flow holds a single START, so sharing begins at once.
 */
package flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Starts sharing eagerly &ndash; immediately and unconditionally.
 */
public object SharingStartedEagerly : SharingStarted {
    /**
     * The subscription count is never read, and the flow completes after its one command.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = flowOf(SharingCommand.START)
    override fun toString(): String = "SharingStarted.Eagerly"
}
