/*
 * Callback that ignores its invocation entirely; calling it has no effect.
 */
package app.stations.noop

internal object IgnoreCallback: () -> Unit {
	override fun invoke() {}
}
