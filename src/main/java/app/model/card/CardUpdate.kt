/*
 * Carries one custom name, the only field used to update a card.
 */
package app.model.card

data class CardUpdate(val customName: String)
