/*
 * Continuation for onStartAsync. When resumed, it saves the result, sets the sign bit of
 * stateFlags and calls viewModel.onStartAsync with itself. That call then continues from the saved
 * state. The file-level suppression lets it extend the Kotlin library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mobility.presentation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class OnStartAsyncContinuation(
    private val viewModel: MobilityEntryPointViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var model: MobilityEntryPointViewModel? = null
    var result: Any? = null
    var stateFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this continuation as resumed
        stateFlags = stateFlags or Int.MIN_VALUE
        return viewModel.onStartAsync(this)
    }
}
