/*
 * Holds one MigrationSignUp request in a data class with value equality.
 */
package app.migration.bankid

import onboarding.signup.MigrationSignUp

data class PendingBankIdSignUp(val request: MigrationSignUp)
