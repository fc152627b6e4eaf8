package wash.home

import homeitems.HomeItem
import providers.ItemSourceProvider
import washitems.WashItemFactory

internal class WashItemsProvider (
    provider: WashItemFactory
) : ItemSourceProvider {

    /**
     * Kotlin's default lazy is synchronized, so the factory runs once and every call returns that
     * same list.
     */
    val items: Lazy<List<HomeItem>> = lazy(LazyInitializer(provider))

    override fun getElements(): List<HomeItem> {
        return items.value
    }
}
