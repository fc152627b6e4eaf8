/*
 * List callback that discards its argument, used as the preview sheet's filter handler.
 */
package app.stations.filters

internal object IgnoreListAction : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {/* no-op */
    }
}
