/*
 * Sealed type that pairs a card scheme with either a custom image resource ID or no image. The
 * JvmStatic factories let Java callers create either case.
 */
package eu.quamera.pia.wallets

import eu.quamera.pia.card.CardScheme

sealed class CardDisplay(open val card: CardScheme) {
    data class CustomCardImage(val resourceID: Int, override val card: CardScheme) : CardDisplay(card)
    data class Card(override val card: CardScheme) : CardDisplay(card)

    companion object {
        @JvmStatic
        fun customCardImage(resourceID: Int, card: CardScheme): CardDisplay {
            return CustomCardImage(resourceID, card)
        }

        @JvmStatic
        fun card(card: CardScheme): CardDisplay {
            return Card(card)
        }
    }
}
