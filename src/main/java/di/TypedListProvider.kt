package di

import org.koin.core.scope.Scope
import providers.ItemListProvider
import providers.ItemSourceProvider

class TypedListProvider(
    private val scope: Scope
) : ItemListProvider {
    /**
     * Looks up every ItemSourceProvider binding in the scope on each call.
     */
    override fun getItems(): List<ItemSourceProvider> {
        return scope.getAll(ItemSourceProvider::class)
    }
}
