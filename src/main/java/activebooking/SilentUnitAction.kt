/*
 * A singleton zero-argument function whose invocation has no effect.
 */
package activebooking

object SilentUnitAction : () -> Unit {
  override fun invoke() {
  }
}
