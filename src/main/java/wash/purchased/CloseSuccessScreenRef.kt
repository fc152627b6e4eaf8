package wash.purchased

import wash.WashViewModel

/**
 * Binds closeSuccessScreen on the given WashViewModel as a no-argument callback.
 */
class CloseSuccessScreenRef(
    private val receiver: WashViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.returnToEntryPoint()
    }
}
