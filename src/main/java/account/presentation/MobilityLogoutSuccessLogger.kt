package account.presentation

import timber.log.Timber
/**
 * Logs at info level that the mobility logout succeeded; the Unit value is ignored.
 */
object MobilityLogoutSuccessLogger : (Unit) -> Unit {

    override fun invoke(value: Unit) {
        Timber.i("Mobility logout successful.")
    }
}
