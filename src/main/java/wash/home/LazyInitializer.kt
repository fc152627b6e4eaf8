package wash.home

import homeitems.HomeItem
import washitems.WashItemFactory

class LazyInitializer(
    private val provider: WashItemFactory
) : () -> List<HomeItem> {

    /**
     * Calls the factory each time and wraps its single item in a list.
     */
    override fun invoke(): List<HomeItem> {
        return listOf(provider.invoke())
    }
}
