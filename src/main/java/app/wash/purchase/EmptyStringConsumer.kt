/*
 * Shared no-op string callback that ignores each text value it receives.
 */
package app.wash.purchase

internal val EmptyStringConsumer: (String) -> Unit = {}
