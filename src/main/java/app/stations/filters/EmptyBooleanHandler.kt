/*
 * Supplies another shared Boolean callback that does nothing when called.
 */
package app.stations.filters

internal object EmptyBooleanHandler : (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        // no-op
    }
}
