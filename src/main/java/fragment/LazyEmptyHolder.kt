package fragment

import app.util.iter.EmptyItems
import xf.StorageManager

/**
 * Takes the storage manager only for construction; it is not kept.
 */
class LazyEmptyHolder(
    storageManager: StorageManager,
) : FragmentProvider {

    override val fragments: Iterable<Any> = EmptyItems

    init {
        // Runs once per instance, so creating this provider initializes storage.
        storageManager.ensureInitialized()
    }

}
