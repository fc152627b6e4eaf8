/*
 * Returns every ItemSourceProvider registered in the Koin scope, looked up again on each read.
 */
package di

import org.koin.core.scope.Scope
import providers.ItemListProvider
import providers.ItemSourceProvider

class TypedListProvider(
    private val scope: Scope
) : ItemListProvider {
    override val items: List<ItemSourceProvider> get() {
        return scope.getAll(ItemSourceProvider::class)
    }
}
