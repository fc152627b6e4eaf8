// Stand-in for the buying side of the app's REST API (see AppServer.kt): user/paymentMethods/* (bank
// cards through the card provider's prepare/activate, fleet cards with an RSA-encrypted PIN),
// wash/* purchases and subscriptions, fuel/* sessions at the pump, user/vouchers,
// user/purchaseHistory with a generated PDF receipt, and the free-product images. Card payment is
// billing: an order counts as paid only once a test calls AppServer.markPaid/markAllPaid.
package stubs.server

import com.fasterxml.jackson.databind.JsonNode
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import java.time.Instant
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.ZoneOffset
import java.util.Base64
import javax.crypto.Cipher
import javax.imageio.ImageIO
import kotlin.math.min
import kotlin.math.roundToLong

private const val MERCHANT_ID = "100017"
private const val FLEET_CARD_IIN = "701475"

/** What the app fills with the PIN before encrypting it; the server decrypts and reads it back. */
const val PIN_CRYPTOGRAM_TEMPLATE = "{\"pin\":\"{pin}\"}"

private val keyPair by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }

private fun round2(value: Double) = (value * 100).roundToLong() / 100.0

private fun isExpired(expiry: String): Boolean {
    val parts = expiry.split('/').map { it.trim().toIntOrNull() ?: return false }
    if (parts.size != 2) return false
    val (month, year) = parts
    return YearMonth.of(2000 + year % 100, month).isBefore(YearMonth.now())
}

private fun AppServer.isPaid(order: Order) = order.paid || payEverything

private fun transactionBody(order: Order) = mapOf("merchantId" to MERCHANT_ID, "isTestEnv" to true, "transactionId" to order.transactionId)

// ---- payment methods ----

private fun bankCardProvider(number: String) = when {
    number.startsWith("5019") -> "DANKORT"
    number.startsWith("34") || number.startsWith("37") -> "AMERICAN_EXPRESS"
    number.startsWith("30") || number.startsWith("36") || number.startsWith("38") -> "DINERS_CLUB"
    number.startsWith("4") -> "VISA"
    else -> "MASTERCARD"
}

internal fun AppServer.addCard(user: User, type: String, cardNumber: String, expiry: String, transactionId: String?, fleet: FleetCardRecord?): Card {
    val provider = if (fleet != null) "KUNDEKORT" else bankCardProvider(cardNumber)
    val card = Card("card_${nextId()}", type, provider, cardNumber, expiry, null, transactionId, fleet)
    user.cards[card.id] = card
    return card
}

internal fun cardBody(card: Card) = mapOf(
    "id" to card.id,
    "transactionId" to card.transactionId,
    "type" to card.type,
    "provider" to card.provider,
    "providerId" to null,
    "data" to mapOf(
        "cardNumber" to card.cardNumber,
        "expiry" to card.expiry,
        "customName" to card.customName,
        "fleetcard" to card.fleet?.let {
            mapOf(
                "mileageRequired" to it.mileageRequired,
                "vehicleNumberRequired" to it.vehicleNumberRequired,
                "drivingLicenseNumberRequired" to it.drivingLicenseNumberRequired,
            )
        },
        "emv" to if (card.fleet == null) mapOf("merchantId" to MERCHANT_ID) else null,
    ),
)

/** A card of the user named in the path, else 404. */
internal fun userCard(user: User, id: String) = user.cards[id] ?: throw Fail(404, 404, "No card $id")

/** The user's card a request body names, of [type], else 400 with 102 (wrong card); 136 if expired. */
private fun bodyCard(user: User, id: String, type: String): Card {
    val card = user.cards[id]?.takeIf { it.type == type } ?: throw Fail(400, 102, "No $type card $id")
    if (isExpired(card.expiry)) throw Fail(400, 136, "Card expired")
    return card
}

internal fun AppServer.fleetCardEncryption(c: Call): Reply {
    c.user()
    val pem = Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(keyPair.public.encoded)
    return json(
        mapOf(
            "algorithm" to "rsa",
            "publicKey" to "-----BEGIN PUBLIC KEY-----\n$pem\n-----END PUBLIC KEY-----",
            "cryptogramTemplate" to PIN_CRYPTOGRAM_TEMPLATE,
        )
    )
}

/** The PIN inside an encrypted cryptogram (Base64 of RSA/ECB/PKCS1 over the filled template), else 400/102. */
private fun decryptPin(encrypted: String): String {
    val plain = try {
        Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
            .doFinal(Base64.getDecoder().decode(encrypted.trim()))
            .toString(Charsets.UTF_8)
    } catch (e: Exception) {
        throw Fail(400, 102, "PIN cryptogram can't be decrypted")
    }
    val (before, after) = PIN_CRYPTOGRAM_TEMPLATE.split("{pin}")
    if (plain.length < before.length + after.length || !plain.startsWith(before) || !plain.endsWith(after)) {
        throw Fail(400, 102, "PIN cryptogram doesn't follow the template")
    }
    return plain.substring(before.length, plain.length - after.length)
}

internal fun AppServer.registerFleetCard(c: Call): Reply {
    val user = c.user()
    val number = c.text("cardNumber").replace(" ", "")
    val pin = decryptPin(c.text("pin"))
    val record = fleetCards[number]?.takeIf { number.startsWith(FLEET_CARD_IIN) && it.pin == pin }
        ?: throw Fail(400, 102, "Wrong card number or PIN")
    if (isExpired(record.expiry)) throw Fail(400, 136, "Card expired")
    if (record.owner != null) throw Fail(400, 105, "Card already registered")
    record.owner = user
    val masked = number.take(6) + "*".repeat(maxOf(0, number.length - 10)) + number.takeLast(4)
    return json(cardBody(addCard(user, "FLEETCARD", masked, record.expiry, null, record)))
}

/** A fleet-card charge: the PIN matches the issuer's, the card's required fields are given, the issuer pays. */
private fun AppServer.chargeFleetCard(c: Call, card: Card) {
    val record = card.fleet!!
    if (decryptPin(c.text("pin")) != record.pin) throw Fail(400, 102, "Wrong PIN")
    if (record.vehicleNumberRequired && c.optText("vehicleNumber").isNullOrBlank() ||
        record.drivingLicenseNumberRequired && c.optText("drivingLicenseNumber").isNullOrBlank() ||
        record.mileageRequired && c.body.path("mileage").asLong(-1) < 0
    ) {
        throw Fail(400, 1002, "A field this fleet card requires is missing")
    }
    if (!record.paid && !payEverything) throw Fail(400, 116, "Charge declined by the card issuer")
}

internal fun AppServer.prepareBankCard(c: Call): Reply {
    val order = Order(newToken("tx_"), c.user(), "CARD", null, null, null, null, null)
    orders[order.transactionId] = order
    return json(transactionBody(order))
}

internal fun AppServer.activateBankCard(c: Call): Reply {
    val user = c.user()
    val order = orders[c.text("transactionId")]?.takeIf { it.user === user && it.kind == "CARD" }
        ?: throw Fail(400, 1002, "No card registration order")
    if (order.used) throw Fail(400, 105, "Card already registered")
    if (!isPaid(order)) throw Fail(400, 116, "The card provider has not verified the card")
    order.used = true
    addCard(user, "EMV", order.cardNumber, order.cardExpiry, order.transactionId, null)
    return noContent
}

internal fun AppServer.renameCard(c: Call): Reply {
    val card = userCard(c.user(), c.param("cardId"))
    card.customName = c.text("customName").trim().ifEmpty { throw Fail(400, 1002, "Empty name") }
    return noContent
}

internal fun AppServer.deleteCard(c: Call): Reply {
    val user = c.user()
    val card = userCard(user, c.param("cardId"))
    if (user.washes.any { it.subscription && !it.cancelled && it.cardId == card.id }) {
        throw Fail(400, 1015, "A wash subscription is paid with this card")
    }
    user.cards.remove(card.id)
    card.fleet?.owner = null
    return noContent
}

// ---- wash ----

private fun subscriptionState(wash: Wash) = when {
    wash.cancelled && wash.expiry.isBefore(Instant.now()) -> "FULLY_CANCELLED"
    wash.cancelled -> "CANCELLED"
    else -> "ACTIVE"
}

private fun washBody(wash: Wash) = mapOf(
    "id" to wash.id,
    "cardId" to wash.cardId,
    "transactionId" to wash.transactionId,
    "name" to wash.name,
    "price" to price(wash.price, wash.currency),
    "type" to if (wash.subscription) "MONTHLY_SUBSCRIPTION" else "SINGLE",
    "date" to wash.date.toString(),
    "licensePlate" to wash.licensePlate,
    "singleWash" to if (wash.subscription) null else mapOf("state" to "ACTIVE"),
    "subscription" to if (!wash.subscription) {
        null
    } else {
        mapOf(
            "id" to "sub_${wash.id}",
            "state" to subscriptionState(wash),
            "usedCount" to 0,
            "maxUseCount" to wash.maxUseCount,
            "expiryDate" to wash.expiry.toString(),
            "isCancelled" to wash.cancelled,
        )
    },
)

private fun plate(value: String?) = value?.trim()?.uppercase()?.takeIf { it.isNotEmpty() } ?: throw Fail(400, 1002, "Missing licence plate")

/** 171 when the plate already has a running subscription and a second one is bought. */
private fun checkDuplicate(user: User, subscription: Boolean, plate: String) {
    if (subscription && user.washes.any { it.subscription && !it.cancelled && it.licensePlate == plate }) {
        throw Fail(400, 171, "This car already has a wash subscription")
    }
}

private fun AppServer.createWash(user: User, station: JsonNode, productId: Long, cardId: String, transactionId: String, plate: String, bought: Boolean): Wash {
    val (product, subscription) = data.washProduct(station, productId)
    val wash = Wash(
        nextId(), cardId, transactionId, product.path("name").asText(), data.washPrice(product), data.currency(station),
        subscription, Instant.now(), plate, product.path("maxUseCount").takeIf { it.isInt }?.asInt(),
    )
    user.washes += wash
    if (bought) {
        val lines = listOf(wash.name, "Licence plate $plate", station.path("name").asText())
        recordPurchase(user, Purchase(transactionId, cardId, wash.currency, wash.price, "WASH", wash.date, station.path("id").asLong(), lines))
    }
    return wash
}

internal fun AppServer.washFinalPrice(c: Call): Reply {
    val user = c.user()
    val station = data.station(c.long("stationId"))
    val (product, subscription) = data.washProduct(station, c.long("productId"))
    checkDuplicate(user, subscription, plate(c.query["licensePlate"]))
    return json(mapOf("price" to price(data.washPrice(product), data.currency(station))))
}

internal fun AppServer.initWashOrder(c: Call): Reply {
    val user = c.user()
    val station = data.station(c.long("stationId"))
    val productId = c.text("product").toLongOrNull() ?: throw Fail(400, 1002, "Bad product")
    val (_, subscription) = data.washProduct(station, productId)
    val card = bodyCard(user, c.text("cardId"), "EMV")
    val plate = plate(c.optText("licensePlate"))
    checkDuplicate(user, subscription, plate)
    val order = Order(newToken("tx_"), user, "WASH", station.path("id").asLong(), productId, null, card.id, plate)
    orders[order.transactionId] = order
    return json(transactionBody(order))
}

internal fun AppServer.completeWashOrder(c: Call): Reply {
    val user = c.user()
    val order = orders[c.text("transactionId")]
    if (order == null || order.user !== user || order.kind != "WASH" || order.stationId != c.long("stationId") ||
        order.product != c.text("product").toLongOrNull() || order.cardId != c.text("cardId") || order.licensePlate != plate(c.optText("licensePlate"))
    ) {
        throw Fail(400, 1002, "Doesn't match the initiated purchase")
    }
    if (order.used) throw Fail(400, 171, "Already bought", order.transactionId)
    if (!isPaid(order)) throw Fail(400, 116, "Payment not completed", order.transactionId)
    order.used = true
    val wash = createWash(user, data.station(order.stationId!!), order.product!!, order.cardId!!, order.transactionId, order.licensePlate!!, true)
    return json(washBody(wash))
}

internal fun AppServer.buyWashWithFleetCard(c: Call): Reply {
    val user = c.user()
    val station = data.station(c.long("stationId"))
    val productId = c.text("product").toLongOrNull() ?: throw Fail(400, 1002, "Bad product")
    val (_, subscription) = data.washProduct(station, productId)
    val card = bodyCard(user, c.text("cardId"), "FLEETCARD")
    val plate = plate(c.optText("licensePlate"))
    checkDuplicate(user, subscription, plate)
    chargeFleetCard(c, card)
    return json(washBody(createWash(user, station, productId, card.id, newToken("tx_"), plate, true)))
}

internal fun AppServer.purchasedWashes(c: Call): Reply {
    val limit = c.query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
    return json(c.user().washes.sortedByDescending { it.date }.take(limit).map(::washBody))
}

private fun subscriptionOf(user: User, transactionId: String) =
    user.washes.firstOrNull { it.subscription && it.transactionId == transactionId } ?: throw Fail(404, 404, "No subscription $transactionId")

internal fun AppServer.changeWashCard(c: Call): Reply {
    val user = c.user()
    val wash = subscriptionOf(user, c.param("transactionId"))
    val card = user.cards[c.text("cardId")] ?: throw Fail(400, 102, "No such card")
    if (isExpired(card.expiry)) throw Fail(400, 136, "Card expired")
    wash.cardId = card.id
    return json(washBody(wash))
}

internal fun AppServer.cancelWashSubscription(c: Call): Reply {
    val wash = subscriptionOf(c.user(), c.param("transactionId"))
    wash.cancelled = true
    return json(washBody(wash))
}

internal fun AppServer.migrateWashes(c: Call): Reply {
    val user = c.user()
    val code = plate(c.optText("licensePlate"))
    val cardId = c.optText("cardId")?.also { if (!user.cards.containsKey(it)) throw Fail(400, 102, "No such card") }
    val found = legacyWashes.filter { it.code == code }
    if (found.isEmpty()) throw Fail(400, 2013, "No wash found for $code")
    val open = found.filter { !it.migrated }
    if (open.isEmpty()) throw Fail(400, 2014, "Already transferred")
    return json(open.map {
        it.migrated = true
        washBody(createWash(user, data.station(it.stationId), it.productId, cardId ?: "", newToken("tx_"), code, false))
    })
}

// ---- fuel ----

private val OPEN_STATES = setOf("OPEN_FOR_AUTHORIZATION", "OPEN")

private fun AppServer.checkPumpFree(stationId: Long, pump: String) {
    if (fuelSessions.any { it.stationId == stationId && it.pump == pump && it.state in OPEN_STATES }) {
        throw Fail(400, 391, "Pump reserved")
    }
}

private fun AppServer.fuelBody(session: FuelSession): Map<String, Any?> {
    val station = data.station(session.stationId)
    val pump = data.pump(station, session.pump)
    val product = pump.path("product")
    val unitPrice = product.path("unitPrice").asDouble()
    val dispensing = session.state != "OPEN_FOR_AUTHORIZATION" && session.state != "CANCELLED"
    return mapOf(
        "transactionId" to session.transactionId,
        "date" to session.date.toString(),
        "state" to session.state,
        "stationId" to session.stationId,
        "product" to if (!dispensing) {
            null
        } else {
            mapOf(
                "id" to product.path("id").asText(),
                "description" to null,
                "name" to product.path("name").asText(),
                "code" to product.path("code").asText(),
                "unitMeasure" to product.path("unitMeasure").asText(),
                "unitPrice" to unitPrice,
                "unitCount" to session.litres,
            )
        },
        "currency" to data.currency(station),
        "amount" to round2(unitPrice * session.litres),
        "pump" to pump.path("number").asText(),
    )
}

private fun AppServer.startFuelSession(user: User, stationId: Long, pump: String, cardId: String, transactionId: String): Reply {
    val session = FuelSession(transactionId, user, stationId, pump, cardId, Instant.now())
    fuelSessions += session
    return json(fuelBody(session))
}

internal fun AppServer.initFuelOrder(c: Call): Reply {
    val user = c.user()
    val station = fuelStation(c)
    val stationId = station.path("id").asLong()
    val pump = data.pump(station, c.text("pump")).path("id").asText()
    val card = bodyCard(user, c.text("cardId"), "EMV")
    checkPumpFree(stationId, pump)
    val order = Order(newToken("tx_"), user, "FUEL", stationId, null, pump, card.id, null)
    orders[order.transactionId] = order
    return json(transactionBody(order))
}

internal fun AppServer.startFuelWithBankCard(c: Call): Reply {
    val user = c.user()
    val order = orders[c.text("transactionId")]
    if (order == null || order.user !== user || order.kind != "FUEL" || order.stationId != c.long("stationId") ||
        order.pump != c.text("pump") || order.cardId != c.text("cardId")
    ) {
        throw Fail(400, 1002, "Doesn't match the initiated reservation")
    }
    if (order.used) throw Fail(400, 1002, "Reservation already used", order.transactionId)
    if (!isPaid(order)) throw Fail(400, 116, "Reservation not paid", order.transactionId)
    checkPumpFree(order.stationId!!, order.pump!!)
    order.used = true
    return startFuelSession(user, order.stationId, order.pump, order.cardId!!, order.transactionId)
}

internal fun AppServer.startFuelWithFleetCard(c: Call): Reply {
    val user = c.user()
    val station = fuelStation(c)
    val stationId = station.path("id").asLong()
    val pump = data.pump(station, c.text("pump")).path("id").asText()
    val card = bodyCard(user, c.text("cardId"), "FLEETCARD")
    checkPumpFree(stationId, pump)
    chargeFleetCard(c, card)
    return startFuelSession(user, stationId, pump, card.id, newToken("tx_"))
}

private fun AppServer.sessionOf(user: User, transactionId: String) =
    fuelSessions.firstOrNull { it.user === user && it.transactionId == transactionId } ?: throw Fail(404, 404, "No fuel session $transactionId")

/**
 * Each poll moves the pump on: authorised, fuelling, closed (a purchase), receipt generated. A
 * cancelled session is answered once as cancelled, then aborted.
 */
internal fun AppServer.pollFuelSession(c: Call): Reply {
    val user = c.user()
    val session = sessionOf(user, c.param("transactionId"))
    when (session.state) {
        "OPEN_FOR_AUTHORIZATION" -> session.state = "OPEN"
        "OPEN" -> {
            session.polls++
            session.litres = round2(fuelLitres * min(1.0, session.polls / fuelPollsOpen.toDouble()))
            if (session.polls >= fuelPollsOpen) {
                session.state = "CLOSED"
                val body = fuelBody(session)
                val station = data.station(session.stationId)
                val lines = listOf("Pump ${body["pump"]}", "${session.litres} L", station.path("name").asText())
                recordPurchase(
                    user,
                    Purchase(session.transactionId, session.cardId, data.currency(station), body["amount"] as Double, "FUEL", Instant.now(), session.stationId, lines)
                        .apply { receiptReady = false },
                )
            }
        }
        "CLOSED" -> generateReceipt(user, session)
        "CANCELLED" -> return json(fuelBody(session)).also { session.state = "ABORTED" }
    }
    return json(fuelBody(session))
}

private fun generateReceipt(user: User, session: FuelSession) {
    session.state = "RECEIPT_GENERATED"
    user.purchases.firstOrNull { it.transactionId == session.transactionId }?.receiptReady = true
}

internal fun AppServer.latestFuelSession(c: Call): Reply {
    val user = c.user()
    val latest = fuelSessions.filter { it.user === user }.maxByOrNull { it.date } ?: throw Fail(404, 404, "No fuel session")
    return json(fuelBody(latest))
}

internal fun AppServer.cancelFuelSession(c: Call): Reply {
    val session = sessionOf(c.user(), c.text("transactionId"))
    if (session.stationId != c.long("stationId")) throw Fail(404, 404, "No such session at this station")
    if (session.state !in OPEN_STATES) throw Fail(400, 1002, "Session already ${session.state}")
    session.state = "CANCELLED"
    return noContent
}

// ---- vouchers and history ----

internal fun AppServer.issueVoucher(user: User, name: String, type: String, description: String?, validDays: Long): Voucher {
    val code = (1..12).joinToString("") { (0..9).random().toString() }
    val voucher = Voucher("v_${nextId()}", name, type, code, Instant.now().plusSeconds(validDays * 86_400), description)
    user.vouchers += voucher
    return voucher
}

/** Adds a purchase; a member's wash or fuel purchase earns a stamp, and a full card a free-product voucher. */
internal fun AppServer.recordPurchase(user: User, purchase: Purchase) {
    user.purchases += purchase
    if (!user.membership || purchase.type !in setOf("WASH", "FUEL")) return
    user.stamps++
    val model = data.rollingModel
    if (user.stamps >= model.path("stampsPerVoucher").asInt(6)) {
        user.stamps = 0
        val voucher = model.path("voucher")
        issueVoucher(user, voucher.path("name").asText(), "FREE_PRODUCT", voucher.path("description").asText(null), voucher.path("validDays").asLong(30))
    }
}

internal fun AppServer.vouchers(c: Call): Reply {
    val now = Instant.now()
    return json(
        c.user().vouchers.filter { it.expiry.isAfter(now) }.map {
            mapOf("id" to it.id, "name" to it.name, "type" to it.type, "qrCode" to it.qrCode, "expiryDate" to it.expiry.toString(), "description" to it.description)
        }
    )
}

internal fun purchaseBody(p: Purchase) = mapOf(
    "transactionId" to p.transactionId,
    "cardId" to p.cardId,
    "currency" to p.currency,
    "amount" to p.amount,
    "type" to p.type,
    "date" to p.date.toString(),
    "stationId" to p.stationId,
)

/** The receipt PDF; a fuel receipt asked for before it is generated answers 113 and gets generated. */
internal fun AppServer.receipt(c: Call): Reply {
    val user = c.user()
    val tid = c.param("transactionId")
    val purchase = user.purchases.firstOrNull { it.transactionId == tid } ?: throw Fail(404, 404, "No purchase $tid")
    if (!purchase.receiptReady) {
        fuelSessions.firstOrNull { it.transactionId == tid }?.let { generateReceipt(user, it) } ?: run { purchase.receiptReady = true }
        throw Fail(400, 113, "Receipt not ready yet", tid)
    }
    val card = user.cards[purchase.cardId]
    val lines = listOfNotNull(
        "Receipt",
        "Date: " + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC).format(purchase.date) + " UTC",
        "Transaction: ${purchase.transactionId}",
    ) + purchase.lines + listOfNotNull(
        "Total: %.2f %s".format(java.util.Locale.ROOT, purchase.amount, purchase.currency),
        card?.let { "Paid with card ${it.cardNumber}" },
    )
    return Reply(200, pdf(lines), "application/pdf")
}

/** A one-page PDF 1.4 with [lines] in Helvetica. */
private fun pdf(lines: List<String>): ByteArray {
    val text = buildString {
        append("BT /F1 12 Tf 50 790 Td 18 TL\n")
        lines.forEach { line ->
            append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n")
        }
        append("ET")
    }
    val content = text.toByteArray(Charsets.ISO_8859_1)
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
        "<< /Length ${content.size} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
    )
    val out = ByteArrayOutputStream()
    fun write(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
    write("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body ->
        val offset = out.size()
        write("${i + 1} 0 obj\n$body\nendobj\n")
        offset
    }
    val xref = out.size()
    write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { write("%010d 00000 n \n".format(it)) }
    write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toByteArray()
}

/** A free product's picture: a plain tile in a colour of its own. */
internal fun AppServer.image(name: String): Reply {
    if (data.rollingModel.path("products").none { it.path("image").asText() == name }) throw Fail(404, 404, "No image $name")
    val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply {
        color = Color(name.hashCode() and 0xFFFFFF)
        fillRect(0, 0, 64, 64)
        dispose()
    }
    val out = ByteArrayOutputStream()
    ImageIO.write(image, "png", out)
    return Reply(200, out.toByteArray(), "image/png")
}
