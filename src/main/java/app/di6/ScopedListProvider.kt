/*
 * Supplies every Transformer found in the held Koin scope, resolved again on each createList call.
 */
package app.di6

import org.koin.core.scope.Scope
import mapping.ListProvider
import mapping.Transformer

class ScopedListProvider(private val scope: Scope) : ListProvider<Transformer> {

    override fun createList(): List<Transformer> {
        return scope.getAll()
    }
}
