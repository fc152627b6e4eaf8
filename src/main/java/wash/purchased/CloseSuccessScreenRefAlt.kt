package wash.purchased

import wash.WashViewModel2

/**
 * Behaves like CloseSuccessScreenRef: invoking it calls closeSuccessScreen on the receiver.
 */
public class CloseSuccessScreenRefAlt(
    private val receiver: WashViewModel2
) : () -> Unit {
    override fun invoke() {
        receiver.closeSuccessScreen()
    }
}
