/*
 * Provides an ItemListProvider whose getItems returns the static EmptyItems.items list on every
 * call.
 */
package app.defaults;

import app.util.iter.EmptyItems;
import providers.ItemListProvider;

import java.util.List;

public final class DefaultItems implements ItemListProvider {
    @Override
    public final List getItems () {
        return EmptyItems.items;
    }
}
