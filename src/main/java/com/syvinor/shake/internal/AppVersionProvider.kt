package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User

/** Maps the stored user to the user the use cases see. */
internal class AppVersionProvider {
    fun toUser(user: DbUser): User = User(user.userId, user.endUserId, user.metadata, user.synced)
}
