/*
 * No-op action object; invoking it changes nothing and returns immediately.
 */
package app.stations.noop

internal object NoOpAction: () -> Unit {
	override fun invoke() {}
}
