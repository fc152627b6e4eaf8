/*
 * Supplies a shared Boolean callback that ignores its argument.
 */
package app.stations.filters

internal object EmptyBooleanAction : (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        // no-op
    }
}
