/*
 * Request action that does nothing when invoked.
 */
package carrental.stepper

internal object NoOpRequest : () -> Unit {
  override fun invoke() {
  }
}
