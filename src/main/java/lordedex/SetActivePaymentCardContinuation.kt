/*
 * Holds the saved state of a suspended setActivePaymentCard call on LordedexWrapper. The
 * suppressions allow it to subclass ContinuationImpl, which the standard library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package lordedex

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of LordedexWrapper.setActivePaymentCard.
private class SetActivePaymentCardContinuation(
    private val wrapper: LordedexWrapper,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var resultValue: Any? = null
    var flags = 0

    /**
     * Stores the result and sets the sign bit of flags, then re-enters setActivePaymentCard with
     * null arguments and this object as its continuation.
     */
    override fun invokeSuspend(result: Any?): Any? {
        resultValue = result
        // Marks the call as a resumption.
        flags = flags or Integer.MIN_VALUE
        return wrapper.setActivePaymentCard(null, null, this)
    }
}
