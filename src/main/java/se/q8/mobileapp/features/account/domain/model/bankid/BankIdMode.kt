package se.q8.mobileapp.features.account.domain.model.bankid

/** Whether a BankID flow logs an existing user in or signs a new one up. */
enum class BankIdMode { LOG_IN, SIGN_UP }
