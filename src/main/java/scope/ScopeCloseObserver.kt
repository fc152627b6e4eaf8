/*
 * Lifecycle observer that closes its Koin scope when the owner is destroyed. It holds the scope's
 * monitor while closing, so the close cannot interleave with other code locking on the same scope.
 */
package scope

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import koinscope.CloseScopeAction
import org.koin.core.scope.Scope
internal class ScopeCloseObserver(private val scope: Scope) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        synchronized(scope) {
            CloseScopeAction(scope).invoke()
        }
    }
}
