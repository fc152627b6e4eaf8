/*
 * Stores the app's user locally and syncs it with the server. The setters change the stored DbUser
 * and clear its synced flag. registerUser and updateUser send the stored fields to the API
 * together with the session token, platform and OS name. They then save what the server returns
 * and set synced to true. isLoggedIn depends on the server-assigned userId, which only those two
 * calls write.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.ShakeLogger

internal class UserRepositoryImpl(
    private val db: SystemEventStore,
    private val api: ShakeApi2,
    private val mapper: AppVersionProvider
) : UserSession {

    /**
     * Read once at construction, so a session token set later is not picked up.
     */
    private val bundleId = ShakeState.getSessionToken()
    private val platform = ShakeState.getShakeInfo().platform
    private val osName = "Android"

    override fun getUser(): User? {
        val dbUser = db.getUser()

        if (dbUser == null) {
            return null
        } else {
            val domainUser = mapper.toUser(dbUser)
            return domainUser
        }

    }

    override fun isLoggedIn(): Boolean {
        val user = db.getUser()
        // The user counts as logged in only once a server-assigned userId is stored. After
        // setUserId alone, this stays false.
        return user != null && !user.userId.isNullOrEmpty()
    }

    /**
     * Replaces the whole stored user with a new one, so any earlier userId and metadata are
     * dropped. Exceptions are swallowed.
     */
    override fun setUserId(endUserId: String) {
        try {
            val dbUser = DbUser()
            dbUser.endUserId = endUserId
            dbUser.synced = false
            db.saveUser(dbUser)
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike setUserId, this keeps the existing user and changes only endUserId. A failure leaves
     * the stored user unchanged.
     */
    override fun setToken(endUserId: String) {
        try {
            val dbUser = db.getUser()
            dbUser.endUserId = endUserId
            dbUser.synced = false
            db.saveUser(dbUser)
        } catch (e: Exception) {

        }
    }

    override fun setMetadata(metadata: MutableMap<String, String>) {
        try {
            val dbUser = db.getUser()
            dbUser.metadata = metadata
            dbUser.synced = false
            db.saveUser(dbUser)
        } catch (e: Exception) {

        }
    }

    override fun clearUser() {
        db.clearUser()
    }

    /**
     * On success, the server's id, endUserId and metadata overwrite the local ones, with null
     * replaced by an empty string or an empty map. On 403 the local values are kept but still
     * marked synced. Any other failure leaves synced false.
     */
    override suspend fun updateUser() {
        val dbUser = db.getUser()

        val userId = dbUser.userId
        val endUserId = dbUser.endUserId
        val metadata = dbUser.metadata

        val updateUserRequest =
            UpdateUserRequest(endUserId, metadata, bundleId, osName, platform);

        val response = api.updateUser(userId, updateUserRequest)

        if (response.isSuccessful && response.body() != null) {
            dbUser.userId = response.body()?.id
            dbUser.endUserId = response.body()?.endUserId ?: ""
            dbUser.metadata = response.body()?.metadata ?: hashMapOf()
            dbUser.synced = true
            db.saveUser(dbUser)
        }
        else if (response.code() == 403) {
            ShakeLogger.info("Cannot update user, username already exists. Marking user as synced...")
            dbUser.synced = true
            db.saveUser(dbUser)
        }
    }

    /**
     * The response is not checked here. Any exception from the API call propagates, and nothing is
     * saved in that case.
     */
    override suspend fun registerUser() {
        val dbUser = db.getUser()

        val endUserId = dbUser.endUserId
        val metadata = dbUser.metadata

        val shakeUserRequest = RegisterUserRequest(endUserId, metadata, bundleId, osName, platform)

        val shakeUserResponse = api.registerUser(shakeUserRequest)
        dbUser.userId = shakeUserResponse.id
        dbUser.endUserId = shakeUserResponse.endUserId ?: ""
        dbUser.metadata = shakeUserResponse.metadata ?: hashMapOf()
        dbUser.synced = true

        db.saveUser(dbUser)
    }
}
