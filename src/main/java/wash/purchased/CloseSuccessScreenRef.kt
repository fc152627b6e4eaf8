package wash.purchased

import wash.WashViewModel2

/**
 * Binds closeSuccessScreen on the given WashViewModel2 as a no-argument callback.
 */
class CloseSuccessScreenRef(
    private val receiver: WashViewModel2
) : () -> Unit {
    override fun invoke() {
        receiver.closeSuccessScreen()
    }
}
