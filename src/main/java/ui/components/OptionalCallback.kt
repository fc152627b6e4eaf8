/*
 * Makes a nullable callback callable; invoking with null does nothing.
 */
package ui.components

internal class OptionalCallback(val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() = callback?.invoke() ?: Unit
}
