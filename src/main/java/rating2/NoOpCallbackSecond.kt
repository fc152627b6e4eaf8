/*
 * A second callback that does nothing when invoked, like NoOpCallback.
 */
package rating2

/**
 * @see [NoOpCallback]
 */
object NoOpCallbackSecond : () -> Unit {
    override fun invoke() = Unit
}
