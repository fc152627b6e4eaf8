/*
 * Holds card number, PIN and biometry flag; toString masks the PIN.
 */
package app.model.card

data class NewFleetCard(
  val cardNumber: String,
  val pin: String,
  val biometry: Boolean,
) {
  override fun toString() =
    "NewFleetCard(cardNumber=$cardNumber, pin=<masked>, biometry=$biometry)"
}
