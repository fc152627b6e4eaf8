// Stand-in for the account side of the app's REST API (see AppServer.kt): auth/bankid/*, auth/token,
// auth/logout, user, user/dashboard, user/consents, user/membership, user/pushTokens and
// mobility/login|signup. Tokens are opaque strings handed out in the AccessToken/RefreshToken
// response headers; BankID (a sign-in service) is a plain stand-in whose order completes after a few
// collects, signed as AppServer.bankIdPerson.
package stubs.server

import java.math.BigInteger
import java.security.SecureRandom
import java.time.Instant
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Handlers read and change the AppServer's in-memory maps, and each either returns a Reply or
 * throws Fail, whose status and statusCode become the error body. BankID sign-in runs bankIdInit,
 * then collects that count up while the order is pending until the count reaches
 * bankIdCollectsToComplete, which completes the order with a signature. After that comes
 * bankIdLogin or bankIdSignUp, which accept a completed signature only once and return
 * openSession's tokens as response headers. scanBankIdQr accepts QR data only for a pending order,
 * with a seconds value no greater than the order's age plus one, and with a hex HMAC-SHA256 of
 * that value keyed by qrStartSecret. refreshTokens removes the old session before its checks, so a
 * refresh token is spent even when it is rejected. Sessions of a deleted or recreated user fail,
 * since the user lookup compares identity. customerBody lists one MEMBER sub-account only while
 * membership is set.
 */
private val random = SecureRandom()
private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val phonePattern = Regex("^\\+?[0-9 ]{6,20}$")

internal fun randomHex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

internal fun AppServer.createUser(personalNumber: String, email: String, firstName: String, lastName: String): User {
    val user = User(newToken("acc_"), personalNumber, email, firstName, lastName, (7_000_000_000L + nextId()).toString())
    users[personalNumber] = user
    return user
}

internal fun AppServer.openSession(user: User): Session {
    val now = Instant.now()
    val session = Session(user, newToken("at_"), now.plus(accessTokenLifetime), newToken("rt_"), now.plus(refreshTokenLifetime))
    sessions += session
    return session
}

private fun Session.tokenHeaders() = mapOf(ACCESS_TOKEN_HEADER to accessToken, REFRESH_TOKEN_HEADER to refreshToken)

internal fun customerBody(user: User) = mapOf(
    "customer" to mapOf<String, Any?>(
        "accountId" to user.accountId,
        "okq8Id" to user.customerNumber,
        "email" to user.email,
        "firstName" to user.firstName,
        "lastName" to user.lastName,
        "phone" to user.phone,
        "type" to "PRIVATE",
        "qrCode" to user.customerNumber,
        "accounts" to if (user.membership) {
            listOf(
                mapOf(
                    "subAccountId" to "M${user.customerNumber}",
                    "customerId" to user.customerNumber,
                    "status" to "ACTIVE",
                    "association" to "MEMBER",
                    "address" to null,
                )
            )
        } else {
            emptyList<Any>()
        },
    )
)

internal fun consentsBody(user: User) = mapOf("marketing" to user.consents)

// ---- BankID ----

internal fun AppServer.bankIdInit(): Reply {
    val order = BankIdOrder(newToken("order_"), newToken("auto_"), newToken("qr_"), randomHex(16), Instant.now(), bankIdPerson)
    bankIdOrders[order.orderRef] = order
    return json(
        mapOf(
            "orderRef" to order.orderRef,
            "autoStartToken" to order.autoStartToken,
            "qrStartToken" to order.qrStartToken,
            "qrStartSecret" to order.qrStartSecret,
        )
    )
}

internal fun AppServer.bankIdCollect(c: Call): Reply {
    val order = bankIdOrders[c.text("orderRef")] ?: throw Fail(404, 1003, "No such BankID order")
    if (order.status == "pending") {
        order.collects++
        when {
            order.collects >= bankIdCollectsToComplete -> {
                order.status = "complete"
                order.hintCode = null
                order.signature = newToken("sig_")
            }
            order.collects > 1 -> order.hintCode = "userSign"
        }
    }
    val completion = order.signature?.takeIf { order.status == "complete" }?.let {
        mapOf(
            "signature" to it,
            "user" to mapOf(
                "personalNumber" to order.person.personalNumber,
                "givenName" to order.person.givenName,
                "surname" to order.person.surname,
            ),
        )
    }
    return json(mapOf("orderRef" to order.orderRef, "status" to order.status, "hintCode" to order.hintCode, "completionData" to completion))
}

internal fun AppServer.scanBankIdQr(qrData: String): Boolean {
    val parts = qrData.split('.')
    if (parts.size != 4 || parts[0] != "bankid") return false
    val order = bankIdOrders.values.firstOrNull { it.qrStartToken == parts[1] && it.status == "pending" } ?: return false
    val seconds = parts[2].toLongOrNull() ?: return false
    if (seconds < 0 || seconds > Instant.now().epochSecond - order.created.epochSecond + 1) return false
    val mac = Mac.getInstance("HmacSHA256")
    mac.init(SecretKeySpec(order.qrStartSecret.toByteArray(Charsets.US_ASCII), "HmacSHA256"))
    val expected = String.format("%064x", BigInteger(1, mac.doFinal(parts[2].toByteArray(Charsets.US_ASCII))))
    if (expected != parts[3]) return false
    order.hintCode = "userSign"
    return true
}

/** The completed, not yet used order a signature comes from, else 400 with statusCode 1009. */
private fun AppServer.signedOrder(signature: String) =
    bankIdOrders.values.firstOrNull { it.signature == signature && it.status == "complete" && !it.used }
        ?: throw Fail(400, 1009, "Invalid BankID signature")

internal fun AppServer.bankIdLogin(c: Call): Reply {
    val order = signedOrder(c.text("signature"))
    val user = users[order.person.personalNumber] ?: throw Fail(404, 404, "No account for this person")
    order.used = true
    return json(customerBody(user), 200, openSession(user).tokenHeaders())
}

internal fun AppServer.bankIdSignUp(c: Call): Reply {
    val order = signedOrder(c.text("signature"))
    val personalNumber = c.text("personalNumber")
    if (personalNumber != order.person.personalNumber) throw Fail(400, 1009, "Signature belongs to another person")
    if (users.containsKey(personalNumber)) throw Fail(409, 409, "Account already exists")
    val email = c.text("email").trim()
    if (!emailPattern.matches(email)) throw Fail(400, 1002, "Invalid email")
    val consents = c.body.path("consents")
    if (!consents.path("user").path("termsAndCondition").asBoolean() || !consents.path("user").path("privacyPolicy").asBoolean()) {
        throw Fail(400, 1002, "Terms and privacy policy must be accepted")
    }
    val user = createUser(personalNumber, email, c.text("firstName"), c.text("lastName"))
    user.migrationProfileId = c.optText("firebaseAppInstanceId")
    val marketing = consents.path("marketing").asBoolean()
    user.consents.keys.forEach { user.consents[it] = marketing }
    order.used = true
    return json(customerBody(user), 201, openSession(user).tokenHeaders())
}

// ---- tokens ----

internal fun AppServer.refreshTokens(c: Call): Reply {
    val token = c.text("refreshToken")
    val old = sessions.firstOrNull { it.refreshToken == token } ?: throw Fail(401, 401, "Unknown refresh token")
    sessions -= old
    if (old.refreshExpiry.isBefore(Instant.now()) || users[old.user.personalNumber] !== old.user) {
        throw Fail(401, 401, "Session expired")
    }
    return Reply(201, null, headers = openSession(old.user).tokenHeaders())
}

internal fun AppServer.logOut(c: Call): Reply {
    val bearer = c.headers.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
    val refresh = c.optText("refreshToken")
    val ended = sessions.filter { it.refreshToken == refresh || it.accessToken == bearer }
    sessions -= ended.toSet()
    c.optText("fcmToken")?.let { token -> ended.forEach { it.user.pushTokens -= token } }
    return noContent
}

// ---- the user ----

internal fun AppServer.updateUser(c: Call): Reply {
    val user = c.user()
    val email = c.optText("email")?.trim()
    val phone = c.optText("phoneNumber")?.trim()
    val first = c.optText("firstName")?.trim()
    val last = c.optText("lastName")?.trim()
    if (email != null && !emailPattern.matches(email)) throw Fail(400, 1002, "Invalid email")
    if (phone != null && !phonePattern.matches(phone)) throw Fail(400, 1002, "Invalid phone number")
    if (first != null && first.isEmpty() || last != null && last.isEmpty()) throw Fail(400, 1002, "Empty name")
    email?.let { user.email = it }
    phone?.let { user.phone = it }
    first?.let { user.firstName = it }
    last?.let { user.lastName = it }
    return json(customerBody(user))
}

internal fun AppServer.deleteUser(c: Call): Reply {
    val user = c.user()
    users.remove(user.personalNumber)
    sessions.removeAll { it.user === user }
    user.cards.values.forEach { it.fleet?.owner = null }
    return noContent
}

internal fun AppServer.dashboard(c: Call): Reply {
    val user = c.user()
    val now = Instant.now()
    return json(
        mapOf(
            "rollingModel" to mapOf("progress" to user.stamps),
            "vouchers" to mapOf("count" to user.vouchers.count { it.expiry.isAfter(now) }),
        )
    )
}

internal fun AppServer.updateConsents(c: Call): Reply {
    val user = c.user()
    val marketing = c.body.path("marketing")
    if (!marketing.isObject) throw Fail(400, 1002, "Missing marketing")
    user.consents.keys.forEach { key ->
        marketing.get(key)?.takeIf { it.isBoolean }?.let { user.consents[key] = it.booleanValue() }
    }
    return json(consentsBody(user))
}

internal fun AppServer.becomeMember(c: Call): Reply {
    val user = c.user()
    if (!c.body.path("termsAndConditionConsent").asBoolean() || !c.body.path("privacyPolicyConsent").asBoolean()) {
        throw Fail(400, 1002, "Membership terms and privacy policy must be accepted")
    }
    if (user.membership) throw Fail(409, 409, "Already a member")
    user.membership = true
    return json(customerBody(user), 201)
}

internal fun AppServer.addPushToken(c: Call): Reply {
    val user = c.user()
    c.text("platform")
    user.pushTokens += c.text("token")
    return noContent
}

internal fun AppServer.removePushToken(c: Call): Reply {
    val user = c.user()
    if (!user.pushTokens.remove(c.param("token"))) throw Fail(404, 404, "Unknown push token")
    return noContent
}

// ---- mobility (the car-sharing account is made by the car-sharing service; this hands out its login token) ----

internal fun AppServer.mobilityLogIn(c: Call): Reply {
    val user = c.user()
    if (!user.mobility) throw Fail(403, 403, "No mobility account")
    return mobilityToken(user)
}

internal fun AppServer.mobilitySignUp(c: Call): Reply {
    val user = c.user()
    user.mobility = true
    return mobilityToken(user)
}

private fun AppServer.mobilityToken(user: User): Reply {
    val token = newToken("mob_")
    mobilityTokens[token] = user
    return json(mapOf("token" to token))
}
