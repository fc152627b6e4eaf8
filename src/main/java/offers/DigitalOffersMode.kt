package offers

/**
 * Who sees the digital offers (remote config "digital_offers_mode"). The order is read through
 * ordinal by BiometryPolicyImpl: members pass through, all users always.
 */
enum class DigitalOffersMode {
    HIDDEN,
    ONLY_MEMBERS,
    ALL_USERS,
}
