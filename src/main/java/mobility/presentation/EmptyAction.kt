/*
 * A zero-argument action with an empty body, for slots that require some callback.
 */
package mobility.presentation

val EmptyAction: () -> Unit = { }
