// Stand-in for the bug-report library's server (com.syvinor.shake): the REST API the library's
// Retrofit interfaces AuthApi and ShakeApi2 call, and its chat socket (Socket.IO namespace
// "/mobile"). It runs in process on loopback ports: the REST side on the JDK HttpServer with
// Jackson, the socket on netty-socketio. It issues client-credentials tokens only for the client
// id and secret it is built with (the app's R.string.shake_bugs_client_id/secret), refuses
// everything else, stores uploaded files, reports and crash reports, registers apps and app
// users, and keeps tickets with their chat messages. Tickets are opened and answered by the
// support side: tests do that with openTicket/agentReply, which also push "ticket_chat_added" on
// the user's socket.
package stubs.server.shake

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIONamespace
import com.corundumstudio.socketio.SocketIOServer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ShakeServer private constructor(private val clientId: String, private val clientSecret: String) {

    class Ticket(val id: String, val userId: String, val title: String, val type: String) {
        var lastActivity: String = Instant.now().toString()
        val messages = ArrayList<Message>()
    }

    class Message(val id: String, val participantId: String, val text: String, val created: String) {
        var read = false
    }

    class AppUser(val id: String, var endUserId: String, var metadata: Map<String, String>, val bundleId: String)

    private val json = ObjectMapper()
    private val lock = Any()
    private lateinit var http: HttpServer
    private lateinit var pool: ExecutorService
    private lateinit var socket: SocketIOServer
    private lateinit var chat: SocketIONamespace

    /** The library's REST base URL (ShakeEndpoints.apiBaseUrl), ends with "/". */
    lateinit var apiBaseUrl: String
        private set

    /** The library's socket base URL (ShakeEndpoints.socketBaseUrl), ends with "/". */
    lateinit var socketBaseUrl: String
        private set

    val registeredApps = ArrayList<String>()
    val archivedApps = HashSet<String>()
    val files = LinkedHashMap<String, ByteArray>()
    val reports = ArrayList<JsonNode>()
    val crashReports = ArrayList<JsonNode>()
    val crashFiles = ArrayList<ByteArray>()
    val users = LinkedHashMap<String, AppUser>()
    val tickets = LinkedHashMap<String, Ticket>()
    private val supportId = "support-" + UUID.randomUUID()
    private val failUploads = AtomicInteger(0)

    /** The next [count] file uploads answer 500, as a server failure would. */
    fun failNextUploads(count: Int) = failUploads.set(count)

    /** Support opens a ticket for the app user [userId] with a first message; returns its id. */
    fun openTicket(userId: String, title: String, type: String, message: String): String {
        val ticket = synchronized(lock) {
            Ticket(UUID.randomUUID().toString(), userId, title, type).also { tickets[it.id] = it }
        }
        agentReply(ticket.id, message)
        return ticket.id
    }

    /** Support writes in the ticket's chat; the user's socket is told. */
    fun agentReply(ticketId: String, text: String) {
        val ticket = synchronized(lock) {
            val ticket = tickets.getValue(ticketId)
            val message = Message(UUID.randomUUID().toString(), supportId, text, Instant.now().toString())
            ticket.messages += message
            ticket.lastActivity = message.created
            ticket
        }
        chat.getRoomOperations(ticket.userId).sendEvent("ticket_chat_added", mapOf("ticket_id" to ticketId))
    }

    /** Ids of the app users connected to the chat socket now and joined to their room (events reach them). */
    fun connectedUsers(): Set<String> =
        chat.allClients.mapNotNull { client -> client.handshakeData.getSingleUrlParam("app_user_id")?.takeIf { it in client.allRooms } }.toSet()

    fun stop() {
        socket.stop()
        http.stop(0)
        pool.shutdownNow()
    }

    private fun start(apiPort: Int, socketPort: Int): ShakeServer {
        val loopback = InetAddress.getLoopbackAddress()
        pool = Executors.newCachedThreadPool()
        http = HttpServer.create(InetSocketAddress(loopback, apiPort), 0)
        http.executor = pool
        http.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, mapOf("error" to (e.message ?: e.javaClass.simpleName)))
            } finally {
                exchange.close()
            }
        }
        http.start()
        apiBaseUrl = "http://${loopback.hostAddress}:${http.address.port}/"

        socket = SocketIOServer(Configuration().apply {
            hostname = loopback.hostAddress
            port = socketPort
            // The next test's server takes the same port at once.
            socketConfig.isReuseAddress = true
        })
        chat = socket.addNamespace("/mobile")
        chat.addConnectListener { client ->
            val userId = client.handshakeData.getSingleUrlParam("app_user_id")
            val token = client.handshakeData.httpHeaders.get("Authorization")?.removePrefix("Bearer ")
            val allowed = valid(token) && synchronized(lock) { userId != null && userId in users }
            if (allowed) client.joinRoom(userId) else client.disconnect()
        }
        socket.start()
        socketBaseUrl = "http://${loopback.hostAddress}:$socketPort/"
        return this
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        if (method == "POST" && path == "/auth/oauth2/token") return token(exchange)
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (!valid(bearer)) return respond(exchange, 401, mapOf("error" to "unauthorized"))

        val userPath = Regex("/api/1.0/user_model/app_user/([^/]+)(/.*)?").matchEntire(path)
        when {
            method == "POST" && path == "/api/1.0/issue_tracking/apps" -> registerApp(exchange)
            method == "POST" && path == "/api/1.0/files" -> uploadFile(exchange)
            method == "POST" && path == "/api/1.0/files/crash_report" -> {
                synchronized(lock) { crashFiles += filePart(exchange) }
                respond(exchange, 200, mapOf("status" to "ok"))
            }
            method == "POST" && path.startsWith("/api/1.0/issue_tracking/apps/") ->
                storeReport(exchange, path.substringAfterLast('/'), reports)
            method == "POST" && path.startsWith("/api/1.0/crash_reporting/apps/") ->
                storeReport(exchange, path.substringAfterLast('/'), crashReports)
            method == "POST" && path == "/api/1.0/user_model/app_user" -> registerUser(exchange)
            userPath != null -> userRoute(exchange, method, userPath.groupValues[1], userPath.groupValues[2])
            else -> respond(exchange, 404, mapOf("error" to "not found"))
        }
    }

    private fun token(exchange: HttpExchange) {
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { it.isNotEmpty() }
            .associate { pair -> pair.substringBefore('=').decode() to pair.substringAfter('=', "").decode() }
        if (form["grant_type"] != "client_credentials" || form["client_id"] != clientId || form["client_secret"] != clientSecret) {
            return respond(exchange, 401, mapOf("error" to "invalid_client"))
        }
        val token = signed(UUID.randomUUID().toString().replace("-", ""))
        respond(exchange, 200, mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to 3600))
    }

    /**
     * A token is an id signed with the client secret, so that any instance of this server (another
     * test JVM's, on the same ports) accepts it, as a real server accepts the tokens it issued.
     */
    private fun signed(id: String) = id + "." + Mac.getInstance("HmacSHA256")
        .apply { init(SecretKeySpec(clientSecret.toByteArray(), "HmacSHA256")) }
        .doFinal(id.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Only the signature is checked here: the 3600-second expires_in that token() sends is never
     * enforced, so a token stays valid for as long as the client secret is the same, whereas an
     * OAuth2 server stops accepting an access token once its stated lifetime has passed.
     */
    private fun valid(token: String?) = token != null && signed(token.substringBefore('.')) == token

    private fun registerApp(exchange: HttpExchange) {
        val bundleId = json.readTree(exchange.requestBody).path("bundle_id").asText("")
        if (bundleId.isEmpty()) return respond(exchange, 400, mapOf("error" to "bundle_id missing"))
        if (bundleId in archivedApps) return respond(exchange, 404, mapOf("error" to "app archived"))
        synchronized(lock) { if (bundleId !in registeredApps) registeredApps += bundleId }
        respond(exchange, 200, mapOf("bundle_id" to bundleId))
    }

    private fun uploadFile(exchange: HttpExchange) {
        val bytes = filePart(exchange)
        if (failUploads.getAndUpdate { if (it > 0) it - 1 else 0 } > 0) {
            return respond(exchange, 500, mapOf("error" to "upload failed"))
        }
        val url = apiBaseUrl + "files/" + UUID.randomUUID()
        synchronized(lock) { files[url] = bytes }
        respond(exchange, 200, mapOf("url" to url))
    }

    private fun storeReport(exchange: HttpExchange, bundleId: String, into: MutableList<JsonNode>) {
        if (bundleId in archivedApps) return respond(exchange, 403, mapOf("error" to "app archived"))
        val report = json.readTree(exchange.requestBody)
        synchronized(lock) { into.add(report) }
        respond(exchange, 200, mapOf("status" to "ok"))
    }

    private fun registerUser(exchange: HttpExchange) {
        val body = json.readTree(exchange.requestBody)
        val user = synchronized(lock) {
            AppUser(UUID.randomUUID().toString(), body.path("end_user_id").asText(""), metadataOf(body), body.path("bundle_id").asText(""))
                .also { users[it.id] = it }
        }
        respond(exchange, 200, userJson(user))
    }

    private fun userRoute(exchange: HttpExchange, method: String, userId: String, rest: String) {
        val user = synchronized(lock) { users[userId] } ?: return respond(exchange, 404, mapOf("error" to "no such user"))
        when {
            method == "POST" && rest.isEmpty() -> {
                val body = json.readTree(exchange.requestBody)
                val endUserId = body.path("end_user_id").asText("")
                synchronized(lock) {
                    if (users.values.any { it !== user && it.endUserId == endUserId && endUserId.isNotEmpty() }) {
                        return respond(exchange, 403, mapOf("error" to "end user id taken"))
                    }
                    user.endUserId = endUserId
                    user.metadata = metadataOf(body)
                }
                respond(exchange, 200, userJson(user))
            }
            method == "GET" && rest == "/tickets_sync" -> ticketsSync(exchange, userId)
            method == "POST" && rest == "/tickets/reply" -> {
                val body = json.readTree(exchange.requestBody)
                val message = synchronized(lock) {
                    val ticket = tickets[body.path("ticket_id").asText()]?.takeIf { it.userId == userId }
                        ?: return respond(exchange, 404, mapOf("error" to "no such ticket"))
                    Message(UUID.randomUUID().toString(), userId, body.path("message").asText(""), Instant.now().toString()).also {
                        it.read = true
                        ticket.messages += it
                        ticket.lastActivity = it.created
                    }
                }
                respond(exchange, 200, messageJson(message))
            }
            method == "POST" && rest == "/tickets/read" -> {
                val ticketId = json.readTree(exchange.requestBody).path("ticket_id").asText()
                synchronized(lock) {
                    val ticket = tickets[ticketId]?.takeIf { it.userId == userId }
                        ?: return respond(exchange, 404, mapOf("error" to "no such ticket"))
                    ticket.messages.forEach { it.read = true }
                }
                respond(exchange, 200, mapOf("ticket_id" to ticketId))
            }
            else -> respond(exchange, 404, mapOf("error" to "not found"))
        }
    }

    /** The user's tickets with activity after last_sync (epoch milliseconds), with their messages. */
    private fun ticketsSync(exchange: HttpExchange, userId: String) {
        val lastSync = query(exchange)["last_sync"]?.toLongOrNull() ?: 0L
        val body = synchronized(lock) {
            val changed = tickets.values.filter {
                it.userId == userId && Instant.parse(it.lastActivity).toEpochMilli() > lastSync
            }
            mapOf(
                "tickets" to changed.map { ticket ->
                    mapOf(
                        "id" to ticket.id,
                        "title" to ticket.title,
                        "type" to ticket.type,
                        "last_activity" to ticket.lastActivity,
                        "messages" to ticket.messages.map { messageJson(it) },
                    )
                },
                "participants" to listOf(
                    mapOf("id" to userId, "role" to "MOBILE_SDK", "name" to ""),
                    mapOf("id" to supportId, "role" to "AGENT", "name" to "Support"),
                ),
            )
        }
        respond(exchange, 200, body)
    }

    private fun metadataOf(body: JsonNode): Map<String, String> =
        body.path("metadata").fields().asSequence().associate { it.key to it.value.asText() }

    private fun userJson(user: AppUser) = mapOf("id" to user.id, "end_user_id" to user.endUserId, "metadata" to user.metadata)

    private fun messageJson(message: Message) = mapOf(
        "id" to message.id,
        "message" to message.text,
        "is_read" to message.read,
        "created" to message.created,
        "participant_id" to message.participantId,
    )

    /** The bytes of the multipart part named "file". */
    private fun filePart(exchange: HttpExchange): ByteArray {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        require(!boundary.isNullOrEmpty()) { "multipart boundary missing" }
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        val delimiter = "--$boundary"
        var start = text.indexOf(delimiter)
        while (start >= 0) {
            val headersEnd = text.indexOf("\r\n\r\n", start)
            if (headersEnd < 0) break
            val next = text.indexOf("\r\n$delimiter", headersEnd)
            if (next < 0) break
            if (Regex("name=\"file\"").containsMatchIn(text.substring(start, headersEnd))) {
                return body.copyOfRange(headersEnd + 4, next)
            }
            start = next + 2
        }
        throw IllegalArgumentException("no file part")
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    private fun respond(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = json.writeValueAsBytes(body)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /**
         * Starts the REST side and the chat socket for the given client credentials, on the given
         * loopback ports (R.string.shake_api_endpoint's and shake_socket_endpoint's).
         */
        @JvmStatic
        fun start(clientId: String, clientSecret: String, apiPort: Int, socketPort: Int): ShakeServer =
            ShakeServer(clientId, clientSecret).start(apiPort, socketPort)
    }
}
