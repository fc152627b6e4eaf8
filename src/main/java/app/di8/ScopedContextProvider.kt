/*
 * Extends ContextProvider, so implementers also expose a Koin Scope through getScope.
 */
package app.di8

import org.koin.core.scope.Scope

interface ScopedContextProvider : ContextProvider {
    fun getScope(): Scope
}
