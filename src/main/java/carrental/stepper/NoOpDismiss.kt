/*
 * Dismiss action that does nothing when invoked.
 */
package carrental.stepper

internal object NoOpDismiss : () -> Unit {
  override fun invoke() {
  }
}
