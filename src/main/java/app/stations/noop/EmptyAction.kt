/*
 * Shared callback object that does nothing when invoked, returning Unit.
 */
package app.stations.noop

internal object EmptyAction: () -> Unit {
	override fun invoke() {}
}
