/*
 * Wraps a WashViewModel as a no-argument callback that calls returnToEntryPoint.
 */
package wash.purchased

import wash.WashViewModel

public class CloseSuccessScreenRefAlt(
    private val receiver: WashViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.returnToEntryPoint()
    }
}
