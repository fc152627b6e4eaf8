/*
 * Stateless single instance usable wherever an empty () -> Unit handler fits.
 */
package app.stations.noop

internal object EmptyCallback: () -> Unit {
	override fun invoke() {}
}
