package account.presentation

import timber.log.Timber
/**
 * Logs at info level that a mobility logout before migration is starting.
 */
object MobilityLogoutStartLogger : () -> Unit {

    override fun invoke() {
        Timber.i("Will log out from mobility before migration.")
    }
}
