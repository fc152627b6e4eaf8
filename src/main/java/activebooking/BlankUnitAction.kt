/*
 * A singleton zero-argument function whose invoke body is empty, so calling it does nothing.
 */
package activebooking

object BlankUnitAction : () -> Unit {
  override fun invoke() {
  }
}
