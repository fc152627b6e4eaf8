package eu.quamera.pia.card

import cardtype.CardType

/**
 * This represents different card scheme supported by the SDK
 */
enum class CardScheme {
    amex, /* American Express Co. */
    visa, /* VISA card */
    masterCard, /* MasterCard */
    dinersClubInternational, /* Diners Club International */
    jcb, /* Japan Credit Bureau */
    dankort, /* Dankort cards Denmark */
    coBrandedDankort, /* Co-Branded Dankort cards Denmark */
    maestro, /* Maestro cards */
    forbrugsforeningen,
    sBusiness;

    companion object {
        /**
         * Companion state is shared process-wide by every caller.
         */
        private var excludedCardSchemeSet: Set<CardScheme> = HashSet()

        fun setExcludeCardSchemeSet(newSet: Set<CardScheme>) {
            // A copy is stored, so later changes to the caller's set do not alter exclusions.
            excludedCardSchemeSet = HashSet(newSet)
        }

        fun excludesCard(cardType: CardType): Boolean {
            // A card type with no scheme, such as FLEX, never matches an entry and so is never
            // excluded.
            return excludedCardSchemeSet.any { cardType.cardScheme == it }
        }
    }
}
