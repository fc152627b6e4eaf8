/*
 * A callback that does nothing, shared through one companion instance.
 */
package activebooking

internal class NoOpAction : () -> Unit {
        companion object
        {
            val instance = NoOpAction()
        }
    override fun invoke()
    {

    }
}
