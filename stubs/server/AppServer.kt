// Stand-in for the app's own REST API: the base URL R.string.api_endpoint that the app's Retrofit
// interfaces (AccountApi, BankIdApi, DashboardApi, PushAPI, MobilityApi, StationsAPI, WashApi,
// VelmetroAPI, PaymentsApi, VouchersApi, HistoryApi) call. It runs in process on a loopback port
// (JDK HttpServer + Jackson) and keeps users, sessions, tokens, cards, orders, washes, fuel
// sessions, vouchers and purchases in memory. This file: start/stop, HTTP plumbing, the route
// table, the in-memory model and the hooks tests call. Accounts.kt, Purchases.kt and Stations.kt
// hold the handlers. BankID and card payment are outside services: plain stand-ins here (a BankID
// order completes after a few collects; card orders stay unpaid until a test calls markPaid).
package stubs.server

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.NullNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

internal val JSON = ObjectMapper()

/** Response headers the app reads the tokens from after BankID login/sign-up and auth/token. */
const val ACCESS_TOKEN_HEADER = "AccessToken"
const val REFRESH_TOKEN_HEADER = "RefreshToken"

class AppServer private constructor(stationsFile: File) {

    private lateinit var http: HttpServer
    private lateinit var pool: ExecutorService

    /** Base URL to put in R.string.api_endpoint / Koin's "API_ENDPOINT", ends with "/". */
    lateinit var baseUrl: String
        private set

    internal val lock = Any()
    internal val data = StationData.load(stationsFile)
    private val ids = AtomicLong(1000)
    internal fun nextId(): Long = ids.incrementAndGet()
    internal fun newToken(prefix: String) = prefix + UUID.randomUUID().toString().replace("-", "")

    internal val users = LinkedHashMap<String, User>() // by personal number
    internal val sessions = ArrayList<Session>()
    internal val bankIdOrders = LinkedHashMap<String, BankIdOrder>()
    internal val orders = LinkedHashMap<String, Order>() // card orders by transactionId
    internal val fleetCards = LinkedHashMap<String, FleetCardRecord>() // issued fleet cards by number
    internal val legacyWashes = ArrayList<LegacyWash>()
    internal val mobilityTokens = HashMap<String, User>()
    internal val fuelSessions = ArrayList<FuelSession>()
    internal var payEverything = false
    private val log = ArrayList<String>()

    // ---- settings tests may change ----
    /** Lifetime of an access token; a request with an older one gets 401. */
    @Volatile var accessTokenLifetime: Duration = Duration.ofMinutes(15)
    @Volatile var refreshTokenLifetime: Duration = Duration.ofDays(30)
    /** The collect call that answers "complete" (the earlier ones answer "pending"). */
    @Volatile var bankIdCollectsToComplete: Int = 3
    /** Polls of fuel/status/{id} a fuel session stays OPEN before it closes. */
    @Volatile var fuelPollsOpen: Int = 2
    /** Litres a fuel session dispenses. */
    @Volatile var fuelLitres: Double = 30.0
    internal var bankIdPerson = Person("199001012385", "Tess", "Testsson")

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    // ---- hooks for tests ----

    /** The person the BankID stand-in signs the next orders as. */
    fun bankIdPerson(personalNumber: String, givenName: String, surname: String) = synchronized(lock) {
        bankIdPerson = Person(personalNumber, givenName, surname)
    }

    /**
     * Checks QR data the app shows (bankid.<qrStartToken>.<seconds>.<HMAC-SHA256 hex>) as the
     * BankID app does when scanning it; a valid scan marks the order started.
     */
    fun scanQr(qrData: String): Boolean = synchronized(lock) { scanBankIdQr(qrData) }

    /** The user cancels the open BankID orders: their next collect answers failed with [hintCode]. */
    fun cancelBankId(hintCode: String = "userCancel") = synchronized(lock) {
        bankIdOrders.values.filter { it.status == "pending" }.forEach {
            it.status = "failed"
            it.hintCode = hintCode
        }
    }

    /** Adds an account for [personalNumber] (as a BankID sign-up would); returns its accountId. */
    fun addUser(personalNumber: String, email: String, firstName: String, lastName: String, member: Boolean = false): String =
        synchronized(lock) {
            val user = createUser(personalNumber, email, firstName, lastName)
            if (member) user.membership = true
            user.accountId
        }

    /** Opens a session for the user as a login would; returns (access token, refresh token). */
    fun signIn(personalNumber: String): Pair<String, String> = synchronized(lock) {
        val session = openSession(userOf(personalNumber))
        session.accessToken to session.refreshToken
    }

    /** Every access token issued so far expires: the next authorised call gets 401. */
    fun expireAccessTokens() = synchronized(lock) {
        sessions.forEach { it.accessExpiry = Instant.now().minusSeconds(1) }
    }

    /** Access and refresh tokens expire: auth/token answers 401 as well. */
    fun expireSessions() = synchronized(lock) {
        sessions.forEach {
            it.accessExpiry = Instant.now().minusSeconds(1)
            it.refreshExpiry = Instant.now().minusSeconds(1)
        }
    }

    /**
     * The card provider reports the order [ref] paid (a transactionId from emv/prepare or an
     * emv/initiate call), or, for a fleet-card number, its issuer accepts charges on that card.
     * A bank card registered through a paid emv/prepare order gets [cardNumber] and [expiry].
     */
    fun markPaid(ref: String, cardNumber: String = "457173******0019", expiry: String = "12/29") = synchronized(lock) {
        orders[ref]?.let {
            it.paid = true
            it.cardNumber = cardNumber
            it.cardExpiry = expiry
        } ?: fleetCards[ref]?.let { it.paid = true } ?: error("No order or fleet card $ref")
    }

    /** From now on every card order and fleet-card charge counts as paid (off again with false). */
    fun markAllPaid(on: Boolean = true) = synchronized(lock) { payEverything = on }

    /** transactionIds of card orders not paid yet, oldest first. */
    fun openOrders(): List<String> = synchronized(lock) { orders.values.filter { !it.paid }.map { it.transactionId } }

    /** The fleet-card issuer's record: a card the app can register with [pin]. */
    fun issueFleetCard(
        cardNumber: String,
        pin: String,
        mileageRequired: Boolean = false,
        vehicleNumberRequired: Boolean = false,
        drivingLicenseNumberRequired: Boolean = false,
        expiry: String = "12/29",
    ) = synchronized(lock) {
        fleetCards[cardNumber] = FleetCardRecord(
            cardNumber, pin, mileageRequired, vehicleNumberRequired, drivingLicenseNumberRequired, expiry,
        )
    }

    /** A bank card already registered for the user; returns its id. */
    fun addBankCard(personalNumber: String, cardNumber: String = "457173******0019", expiry: String = "12/29"): String =
        synchronized(lock) { addCard(userOf(personalNumber), "EMV", cardNumber, expiry, null, null).id }

    fun addVoucher(personalNumber: String, name: String, type: String = "GENERIC", description: String? = null, validDays: Long = 30): String =
        synchronized(lock) { issueVoucher(userOf(personalNumber), name, type, description, validDays).id }

    /** A past purchase in the user's history (its receipt is ready); returns its transactionId. */
    fun addPurchase(personalNumber: String, type: String, amount: Double, currency: String = "SEK", stationId: Long? = null, cardId: String = ""): String =
        synchronized(lock) {
            val purchase = Purchase(newToken("tx_"), cardId, currency, amount, type, Instant.now(), stationId, listOf(type))
            recordPurchase(userOf(personalNumber), purchase)
            purchase.transactionId
        }

    /** A wash bought in the legacy app that wash/migrate can move over with [code] (its licence plate). */
    fun addLegacyWash(code: String, stationId: Long, productId: Long) = synchronized(lock) {
        legacyWashes += LegacyWash(code.uppercase(), stationId, productId)
    }

    /** Push tokens registered for the user. */
    fun pushTokens(personalNumber: String): Set<String> = synchronized(lock) { userOf(personalNumber).pushTokens.toSet() }

    /** The personal number and phone of the user a mobility/login token was issued to, or null. */
    fun mobilityTokenOwner(token: String): Pair<String, String?>? = synchronized(lock) { mobilityTokens[token]?.let { it.personalNumber to it.phone } }

    /** Reads [path] as the signed-in user would (e.g. "user/consents"); null on an error status. */
    fun read(path: String, personalNumber: String): JsonNode? {
        val token = signIn(personalNumber).first
        val headers = Headers().apply { add("Authorization", "Bearer $token") }
        val call = Call("GET", splitPath(path.substringBefore('?')), parseQuery(path.substringAfter('?', "")), headers, ByteArray(0))
        return try {
            val reply = synchronized(lock) { route(call) }
            reply.body?.let { JSON.readTree(it) }
        } catch (f: Fail) {
            null
        }
    }

    /** "METHOD path" of every request served, oldest first. */
    fun requests(): List<String> = synchronized(lock) { log.toList() }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val uri = exchange.requestURI
            val call = Call(
                exchange.requestMethod,
                splitPath(uri.rawPath),
                parseQuery(uri.rawQuery ?: ""),
                exchange.requestHeaders,
                exchange.requestBody.readBytes(),
            )
            synchronized(lock) {
                log += "${call.method} ${call.path.joinToString("/")}"
                route(call)
            }
        } catch (f: Fail) {
            errorReply(f)
        } catch (e: JsonProcessingException) {
            errorReply(Fail(400, 1002, "Malformed JSON: ${e.originalMessage}"))
        } catch (e: Exception) {
            errorReply(Fail(500, 500, e.toString()))
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val body = reply.body
        if (body == null) {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        exchange.close()
    }

    private fun errorReply(f: Fail) = json(
        mapOf(
            "statusCode" to f.code,
            "errorMessage" to (f.message ?: ""),
            "timestamp" to Instant.now().toString(),
            "transactionId" to f.transactionId,
        ),
        f.status,
    )

    /** Literal routes come before the ones with a {parameter} in the same place. */
    internal fun route(c: Call): Reply = when {
        c.at("POST", "auth/bankid/init") -> bankIdInit()
        c.at("POST", "auth/bankid/collect") -> bankIdCollect(c)
        c.at("POST", "auth/bankid/login") -> bankIdLogin(c)
        c.at("POST", "auth/bankid/signup") -> bankIdSignUp(c)
        c.at("POST", "auth/token") -> refreshTokens(c)
        c.at("POST", "auth/logout") -> logOut(c)
        c.at("GET", "user") -> json(customerBody(c.user()))
        c.at("PATCH", "user") -> updateUser(c)
        c.at("DELETE", "user") -> deleteUser(c)
        c.at("GET", "user/dashboard") -> dashboard(c)
        c.at("GET", "user/consents") -> json(consentsBody(c.user()))
        c.at("PATCH", "user/consents") -> updateConsents(c)
        c.at("POST", "user/membership") -> becomeMember(c)
        c.at("POST", "user/pushTokens") -> addPushToken(c)
        c.at("DELETE", "user/pushTokens/{token}") -> removePushToken(c)
        c.at("POST", "mobility/login") -> mobilityLogIn(c)
        c.at("POST", "mobility/signup") -> mobilitySignUp(c)
        c.at("GET", "stations") -> allStations()
        c.at("GET", "stations/closest") -> closestStation(c)
        c.at("GET", "stations/{id}") -> json(data.publicStation(data.station(c.long("id"))))
        c.at("GET", "wash/offers") -> washOffers(c)
        c.at("GET", "wash/products") -> purchasedWashes(c)
        c.at("PATCH", "wash/products/{transactionId}") -> changeWashCard(c)
        c.at("POST", "wash/products/{transactionId}/cancel") -> cancelWashSubscription(c)
        c.at("POST", "wash/migrate") -> migrateWashes(c)
        c.at("GET", "wash/{stationId}/{productId}/paymentInfo") -> washFinalPrice(c)
        c.at("POST", "wash/{stationId}/emv/initiate") -> initWashOrder(c)
        c.at("POST", "wash/{stationId}/emv/start") -> completeWashOrder(c)
        c.at("POST", "wash/{stationId}/fleetcard") -> buyWashWithFleetCard(c)
        c.at("GET", "fuel/status/latest") -> latestFuelSession(c)
        c.at("GET", "fuel/status/{transactionId}") -> pollFuelSession(c)
        c.at("GET", "fuel/{stationId}") -> pumps(c)
        c.at("GET", "fuel/{stationId}/paymentInfo") -> reservationFee(c)
        c.at("POST", "fuel/{stationId}/emv/initiate") -> initFuelOrder(c)
        c.at("POST", "fuel/{stationId}/emv/start") -> startFuelWithBankCard(c)
        c.at("POST", "fuel/{stationId}/fleetcard") -> startFuelWithFleetCard(c)
        c.at("POST", "fuel/{stationId}/cancel") -> cancelFuelSession(c)
        c.at("GET", "user/paymentMethods/active") -> json(c.user().cards.values.map(::cardBody))
        c.at("GET", "user/paymentMethods/fleetcard/encryption") -> fleetCardEncryption(c)
        c.at("POST", "user/paymentMethods/fleetcard") -> registerFleetCard(c)
        c.at("POST", "user/paymentMethods/emv/prepare") -> prepareBankCard(c)
        c.at("POST", "user/paymentMethods/emv/activate") -> activateBankCard(c)
        c.at("GET", "user/paymentMethods/{cardId}") -> json(cardBody(userCard(c.user(), c.param("cardId"))))
        c.at("PATCH", "user/paymentMethods/{cardId}") -> renameCard(c)
        c.at("DELETE", "user/paymentMethods/{cardId}") -> deleteCard(c)
        c.at("GET", "user/vouchers") -> vouchers(c)
        c.at("GET", "offers/rollingModel") -> json(data.freeProducts(baseUrl))
        c.at("GET", "user/purchaseHistory") -> json(c.user().purchases.sortedByDescending { it.date }.map(::purchaseBody))
        c.at("GET", "user/purchaseHistory/{transactionId}/pdf") -> receipt(c)
        c.at("GET", "images/{name}") -> image(c.param("name"))
        else -> throw Fail(404, 404, "No endpoint ${c.method} ${c.path.joinToString("/")}")
    }

    /** The signed-in user of a call: a valid, unexpired bearer access token, else 401. */
    internal fun Call.user(): User {
        val token = headers.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            ?: throw Fail(401, 401, "Missing access token")
        val session = sessions.firstOrNull { it.accessToken == token } ?: throw Fail(401, 401, "Unknown access token")
        if (session.accessExpiry.isBefore(Instant.now())) throw Fail(401, 401, "Access token expired")
        if (users[session.user.personalNumber] !== session.user) throw Fail(401, 401, "Account deleted")
        return session.user
    }

    internal fun userOf(personalNumber: String) = users[personalNumber] ?: error("No user $personalNumber")

    companion object {
        /** Starts the server on [port] of 127.0.0.1 (0: a free port). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, stationsFile: File = defaultStationsFile()): AppServer {
            val server = AppServer(stationsFile)
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            server.pool = Executors.newCachedThreadPool { r -> Thread(r, "app-server").apply { isDaemon = true } }
            http.executor = server.pool
            http.createContext("/") { server.handle(it) }
            http.start()
            server.http = http
            server.baseUrl = "http://127.0.0.1:${http.address.port}/"
            return server
        }

        private fun defaultStationsFile() =
            File(System.getProperty("appserver.stations") ?: "stubs/server/stations.json")
    }
}

/** Start command: runs the server on the port given (default 8080) until the process is stopped. */
fun main(args: Array<String>) {
    val server = AppServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println("App server stand-in at ${server.baseUrl}")
    Thread.currentThread().join()
}

// ---- plumbing ----

internal fun splitPath(rawPath: String) =
    rawPath.split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, Charsets.UTF_8) }

internal fun parseQuery(rawQuery: String): Map<String, String> =
    rawQuery.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

internal class Call(val method: String, val path: List<String>, val query: Map<String, String>, val headers: Headers, private val raw: ByteArray) {
    private val params = HashMap<String, String>()
    val body: JsonNode by lazy { if (raw.isEmpty()) NullNode.instance else JSON.readTree(raw) }

    fun at(method: String, pattern: String): Boolean {
        val parts = pattern.split('/')
        if (method != this.method || parts.size != path.size) return false
        val found = HashMap<String, String>()
        for (i in parts.indices) {
            if (parts[i].startsWith("{")) found[parts[i].trim('{', '}')] = path[i] else if (parts[i] != path[i]) return false
        }
        params.putAll(found)
        return true
    }

    fun param(name: String) = params.getValue(name)
    fun long(name: String) = param(name).toLongOrNull() ?: throw Fail(404, 404, "No such $name")

    /** A required body field, else 400 with statusCode 1002 (invalid data format). */
    fun text(field: String) = optText(field) ?: throw Fail(400, 1002, "Missing $field")
    fun optText(field: String): String? = body.get(field)?.takeUnless { it.isNull }?.asText()
    fun queryDouble(name: String) = query[name]?.toDoubleOrNull() ?: throw Fail(400, 1002, "Missing $name")
}

internal class Reply(val status: Int, val body: ByteArray? = null, val type: String = "application/json", val headers: Map<String, String> = emptyMap())

internal fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
    Reply(status, JSON.writeValueAsBytes(value), headers = headers)

internal val noContent get() = Reply(204)

/** An error answer: HTTP [status] with the app's ErrorResponse body carrying [code]. */
internal class Fail(val status: Int, val code: Int, message: String, val transactionId: String? = null) : RuntimeException(message)

// ---- the in-memory model ----

internal class Person(val personalNumber: String, val givenName: String, val surname: String)

internal class User(
    val accountId: String,
    val personalNumber: String,
    var email: String,
    var firstName: String,
    var lastName: String,
    val customerNumber: String,
) {
    var phone: String? = null
    var membership = false
    var migrationProfileId: String? = null
    val consents = linkedMapOf(
        "email" to false, "phone" to false, "physical" to false, "push" to false, "partners" to false, "socialMedia" to false,
    )
    val pushTokens = LinkedHashSet<String>()
    val cards = LinkedHashMap<String, Card>()
    val washes = ArrayList<Wash>()
    val vouchers = ArrayList<Voucher>()
    val purchases = ArrayList<Purchase>()
    var stamps = 0
    var mobility = false
}

internal class Session(val user: User, val accessToken: String, var accessExpiry: Instant, val refreshToken: String, var refreshExpiry: Instant)

internal class BankIdOrder(
    val orderRef: String,
    val autoStartToken: String,
    val qrStartToken: String,
    val qrStartSecret: String,
    val created: Instant,
    val person: Person,
) {
    var collects = 0
    var status = "pending"
    var hintCode: String? = "outstandingTransaction"
    var signature: String? = null
    var used = false
}

internal class Card(
    val id: String,
    val type: String,
    val provider: String,
    val cardNumber: String,
    val expiry: String,
    var customName: String?,
    val transactionId: String?,
    val fleet: FleetCardRecord?,
)

internal class FleetCardRecord(
    val cardNumber: String,
    val pin: String,
    val mileageRequired: Boolean,
    val vehicleNumberRequired: Boolean,
    val drivingLicenseNumberRequired: Boolean,
    val expiry: String,
) {
    var paid = false
    var owner: User? = null
}

/** A card order at the card provider: bank-card registration, a wash or a fuel reservation. */
internal class Order(
    val transactionId: String,
    val user: User,
    val kind: String,
    val stationId: Long?,
    val product: Long?,
    val pump: String?,
    val cardId: String?,
    val licensePlate: String?,
) {
    var paid = false
    var used = false
    var cardNumber = ""
    var cardExpiry = ""
}

internal class Wash(
    val id: Long,
    var cardId: String,
    val transactionId: String,
    val name: String,
    val price: Double,
    val currency: String,
    val subscription: Boolean,
    val date: Instant,
    val licensePlate: String?,
    val maxUseCount: Int?,
) {
    var expiry: Instant = date.plus(Duration.ofDays(30))
    var cancelled = false
}

internal class FuelSession(
    val transactionId: String,
    val user: User,
    val stationId: Long,
    val pump: String,
    val cardId: String,
    val date: Instant,
) {
    var state = "OPEN_FOR_AUTHORIZATION"
    var polls = 0
    var litres = 0.0
}

internal class Voucher(val id: String, val name: String, val type: String, val qrCode: String, val expiry: Instant, val description: String?)

internal class Purchase(
    val transactionId: String,
    val cardId: String,
    val currency: String,
    val amount: Double,
    val type: String,
    val date: Instant,
    val stationId: Long?,
    val lines: List<String>,
) {
    var receiptReady = true
}

internal class LegacyWash(val code: String, val stationId: Long, val productId: Long) {
    var migrated = false
}
