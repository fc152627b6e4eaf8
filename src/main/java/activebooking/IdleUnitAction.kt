/*
 * A singleton no-argument function with an empty body, used as a do-nothing callback.
 */
package activebooking

object IdleUnitAction : () -> Unit {
  override fun invoke() {
  }
}
