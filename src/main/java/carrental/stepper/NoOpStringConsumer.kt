/*
 * A string callback that ignores its argument, for use where no action is wanted.
 */
package carrental.stepper

object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
