package app.migration.bankid

import timber.log.Timber
/**
 * Handler called when the Mobility logout operation completes successfully.
 *
 * This object is used as the `onSuccess` callback in [CollectOperationConfig].
 * It logs an informational message about the successful logout.
 */
object LogoutSuccessHandler : (Unit) -> Unit {
    /**
     * Invoked when the Mobility logout succeeds.
     *
     * @param result Unused success result of the logout operation
     */
    override fun invoke(result: Unit) {
        // Only logs; the Unit result carries nothing to inspect, so nothing else happens on
        // success.
        Timber.i("Mobility logout successful.")
    }
}
