/*
 * Action with no effect, used where a click handler is required.
 */
package carrental.stepper

internal object NoOpAction : () -> Unit {
  override fun invoke() {
  }
}
