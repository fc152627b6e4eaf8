/*
 * A String callback that ignores its argument and does nothing.
 */
package mobility.presentation

val NoOpStringCallback: (String) -> Unit = { }
