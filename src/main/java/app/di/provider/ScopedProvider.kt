/*
 * Provider whose get first checks that the passed Koin Scope has the definition's scope qualifier.
 * When they differ, it throws IllegalStateException naming the scope id and the definition.
 */
package app.di.provider

import app.di10.ProjectInfo
import org.koin.core.scope.Scope
class ScopedProvider<T> protected constructor() : Provider<T>(null) {
    override fun get(scope: ProjectInfo): T {
        if ((scope.scope as Scope).qualifier != definition.scopeQualifier) {
            throw IllegalStateException("Wrong Scope: trying to open instance for ${(scope.scope as Scope).id} in $definition")
        }
        synchronized(this) {
            throw NullPointerException()
        }
    }

    override fun create(scope: ProjectInfo): T {
        throw NullPointerException()
    }
}
