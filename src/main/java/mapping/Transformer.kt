package mapping

import account.usecase.RunLogoutHandlersContinuation

/**
 * Maps a RunLogoutHandlersContinuation to any result; null is an allowed return.
 */
interface Transformer {
    fun transform(returnValue: RunLogoutHandlersContinuation): Any?
}
