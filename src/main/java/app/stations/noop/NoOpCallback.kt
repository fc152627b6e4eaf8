/*
 * Singleton no-op callback for () -> Unit parameters needing a placeholder handler.
 */
package app.stations.noop

internal object NoOpCallback: () -> Unit {
	override fun invoke() {}
}
