/*
 * ViewModel that holds a Koin scope and closes it when the ViewModel is cleared.
 */
package scope

import androidx.lifecycle.ViewModel
import logging.LogLevel2
import koinlog.Logger2
import koinscope.CloseScopeAction
import org.koin.core.scope.Scope
internal class ScopeViewModel : ViewModel() {
    var scope: Scope? = null

    override fun onCleared() {
        super.onCleared()
        scope?.let {
            // Skips a scope that is already closed. Otherwise it logs at debug level when that
            // level is enabled and closes the scope under its lock. Clearing the field afterwards
            // makes a second call do nothing.
            if (!it.isClosed) {
                val logger: Logger2 = it.koin.logger
                val message = "Closing scope $scope"
                if (logger.isLoggable(LogLevel2.DEBUG)) {
                    logger.write(LogLevel2.DEBUG, message)
                }
                synchronized(it) {
                    CloseScopeAction(it).invoke()
                }
            }
        }
        scope = null
    }
}
