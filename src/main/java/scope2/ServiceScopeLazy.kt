/*
 * Resolves the Koin scope of a Service on demand, failing with IllegalStateException when the
 * service does not implement AndroidScopeComponent.
 */
package scope2

import android.app.Service
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName

class ServiceScopeLazy(val service: Service) : () -> Any {
    /**
     * Declared as Any to fit the () -> Any function type; both branches return a Koin Scope.
     */
    override operator fun invoke(): Any {
        val component = service
        if (component !is AndroidScopeComponent) error("Service should implement AndroidScopeComponent")
        val koin: Koin = component.getKoin()

        // Reuse an existing scope for this service, otherwise create one bound to it
        return koin.getScopeOrNull(component.getScopeId())
            ?: koin.createScope(component.getScopeId(), component.getScopeName(), source = component)
    }
}
