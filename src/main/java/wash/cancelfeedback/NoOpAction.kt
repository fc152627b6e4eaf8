/*
 * Empty callback for places that need a no-argument action.
 */
package wash.cancelfeedback

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
