package account.usecase

import kd.Continuation
import md.ContinuationImpl

/**
 * Saved frame for owner.runLogoutHandlers; its fields keep loop state alive between suspension and
 * resumption.
 */
class RunLogoutHandlersContinuation(
    val owner: LogOutUseCaseImpl,
    continuation: Continuation<in RunLogoutHandlersContinuation>,
) : ContinuationImpl(continuation) {
    var iterator: Iterator<*>? = null
    var result: Any? = null
    var resumeState: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks a resumption so the state machine reuses this continuation
        this.resumeState = this.resumeState or Int.MIN_VALUE
        return owner.runLogoutHandlers(this)
    }
}
