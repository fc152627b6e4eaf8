/*
 * Disposes the observable when called; a null observable is skipped.
 */
package lordedex

import com.lordedex.api.interfaces.Observable

class DisposeCustomerObservable(
    private val observable: Observable?,
) : Function0<Unit> {
    override fun invoke() {
        observable?.dispose()
    }
}
