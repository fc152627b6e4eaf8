// Stand-in for the card library's card types recognised from a number (not served).
package cardtype

enum class CardType {
    Amex, Visa, MasterCard, DinersClubInternational, JCB, DanKort, Maestro, Forbrugsforeningen,
    VisaElectron, CoBrandedDankort, FLEX, SBusiness
}
