/*
 * Converts a network customer record into the domain CurrentUser and attaches the given auth and
 * refresh tokens. Optional text fields that are null become empty strings. Sub-accounts are mapped
 * one by one, and a status string that no enum constant matches is logged and mapped to UNKNOWN
 * rather than failing the whole conversion.
 */
package account.mapping

import timber.log.Timber

import account.AccountStatus
import account.SubAccount
import se.q8.mobileapp.features.account.data.network.CustomerEntity
import se.q8.mobileapp.features.account.domain.model.CurrentUser

fun CustomerEntity.toCurrentUser(authToken: String, refreshToken: String): CurrentUser =
    CurrentUser(
        accountId = accountId,
        omniAppId = okq8Id.orEmpty(),
        firstName = firstName.orEmpty(),
        lastName = lastName.orEmpty(),
        email = email,
        phone = phone.orEmpty(),
        qrCode = qrCode,
        accounts =
        accounts?.map {
            // A null accounts list stays null rather than becoming an empty list.
            SubAccount(
                subAccountId = it.subAccountId,
                customerId = it.customerId,
                status =
                it.status?.let { status ->
                    try {
                        // Upper-casing lets a lowercase or mixed-case status match the constant
                        // name, while a null status skips this block and stays null.
                        AccountStatus.valueOf(status.uppercase())
                    } catch (e: IllegalArgumentException) {
                        Timber.e(e, "Failed to map status: %s to AccountStatus", status)

                        AccountStatus.UNKNOWN
                    }
                },
                association = it.association,
                address =
                it.address?.let { entity ->
                    SubAccount.Address(
                        street = entity.street,
                        city = entity.city,
                        region = entity.region,
                        postalCode = entity.postalCode,
                        country = entity.country,
                    )
                },
            )
        },
        authToken = authToken,
        refreshToken = refreshToken,
    )
