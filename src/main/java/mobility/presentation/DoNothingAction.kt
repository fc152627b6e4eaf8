/*
 * A () -> Unit whose body is empty, so calling it does nothing.
 */
package mobility.presentation

val DoNothingAction: () -> Unit = { }
