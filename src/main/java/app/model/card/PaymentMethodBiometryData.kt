/*
 * Pairs a card id with a PIN; toString reveals only PIN blankness.
 */
package app.model.card

data class PaymentMethodBiometryData(val cardId: String, val pin: String) {
  override fun toString() =
    "PaymentMethodBiometryData(cardId=$cardId, pin=<${if(pin.isBlank()) "none" else "masked"}>)"
}
