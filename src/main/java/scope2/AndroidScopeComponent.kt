/*
 * Marks a component that can hand out its own Koin scope.
 */
package scope2

import org.koin.core.scope.Scope

interface AndroidScopeComponent {
    fun getScope(): Scope
}
