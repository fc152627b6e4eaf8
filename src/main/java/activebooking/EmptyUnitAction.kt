/*
 * A singleton function object whose invocation performs no work.
 */
package activebooking

object EmptyUnitAction : () -> Unit {
  override fun invoke() {
  }
}
