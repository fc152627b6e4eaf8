/*
 * Exposes a list of item sources, each listing home screen features.
 */
package providers

interface ItemListProvider {
    val items: List<ItemSourceProvider>
}
