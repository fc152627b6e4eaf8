/*
 * Shared no-op callback passed where a Next-click handler is required.
 */
package app.wash.purchase

internal val EmptyNextClickAction: () -> Unit = {}
