/*
 * Supplies one shared callback that does nothing when invoked.
 */
package app.stations.details

internal object NoOpLambda {
    val instance: () -> Unit = {}
}
