/*
 * A singleton no-argument function whose invoke body is empty, so calling it has no effect.
 */
package activebooking

object DefaultUnitAction : () -> Unit {
  override fun invoke() {
  }
}
