/*
 * A singleton function object that ignores invocation and only returns Unit.
 */
package activebooking

object NoopUnitAction : () -> Unit {
  override fun invoke() {
  }
}
