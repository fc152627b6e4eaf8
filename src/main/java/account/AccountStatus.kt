package account

/**
 * Status of a sub-account (membership), read from the upper-cased `status` of SubAccountEntity.
 */
enum class AccountStatus {
    ACTIVE,
    APPLIED,
    UNKNOWN;

    val isActive: Boolean get() = this == ACTIVE
}
