/*
 * Stores a single current user that can be read, replaced or cleared.
 */
package account2

import se.q8.mobileapp.features.account.domain.model.CurrentUser

interface CurrentUserStorage {
    val currentUser: CurrentUser?

    fun save(user: CurrentUser)

    fun clear()
}
