package payments

import android.content.Intent
import android.net.Uri
import java.io.File
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.q8.mobileapp.AppStart
import se.q8.mobileapp.AppStartRunner
import se.q8.mobileapp.R

/** Fleet cards, removing a card, vouchers and receipts from the app's start, for a signed-in user, through the screens and the sheets they open. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h1200dp") // the sheets' forms whole on screen
class PaymentJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = StandardTestDispatcher())

    @get:Rule
    val app = AppStart(compose)

    private val person = "199001012385"

    private fun signIn() {
        app.server.addUser(person, "tess@example.invalid", "Tess", "Testsson", member = true)
        app.signIn(person)
    }

    private fun text(id: Int) = app.app.getString(id)

    private fun await(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitGone(text: String) =
        app.idleUntil { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    private fun click(text: String) {
        await(text)
        compose.onAllNodes(hasText(text))[0].performClick()
    }

    private fun activeCards() = app.server.read("user/paymentMethods/active", person)!!

    // Saving a fleet card closes its sheet and the "Add a card" sheet under it, and the list shows the card.
    @Test
    fun savedFleetCardClosesItsSheetAndIsListed() {
        signIn()
        app.server.issueFleetCard("7014750000000000011", "1234")
        app.launch("omniapp://payments")
        click(text(R.string.payment_methods_button_add_card))
        click(text(R.string.payment_methods_add_button_fleetcard))
        await(text(R.string.payment_methods_fleetcard_button_save))
        val fields = compose.onAllNodes(hasSetTextAction())
        // A number without the fleet cards' prefix is refused in the form.
        fields[0].performTextInput("1234560000000000011")
        fields[1].performTextInput("1234")
        click(text(R.string.payment_methods_fleetcard_button_consent))
        click(text(R.string.payment_methods_fleetcard_button_save))
        await(text(R.string.payment_methods_fleetcard_error_invalid_prefix))
        fields[0].performTextClearance()
        fields[0].performTextInput("7014750000000000011")
        click(text(R.string.payment_methods_fleetcard_button_save))
        awaitGone(text(R.string.payment_methods_fleetcard_button_save))
        await(text(R.string.payment_card_vendor_kundekort))
        awaitGone(text(R.string.payment_methods_add_title))
        assertEquals("FLEETCARD", activeCards()[0]["type"].asText())
    }

    // A card's Delete opens the confirmation for that card, which removes it from the list.
    @Test
    fun cardIsDeletedFromTheList() {
        signIn()
        app.server.addBankCard(person, cardNumber = "5019******0001")
        app.launch("omniapp://payments")
        await("Dankort")
        click(text(R.string.payment_methods_button_delete))
        click(text(R.string.payment_methods_delete_button_confirm))
        awaitGone("Dankort")
        assertEquals(0, activeCards().size())
    }

    // A voucher opens its QR sheet, at full screen brightness.
    @Test
    fun voucherShowsItsQr() {
        signIn()
        app.server.addVoucher(person, "Free coffee", type = "FREE_PRODUCT")
        val scenario = app.launch("exampleapp://vouchers")
        click("Free coffee")
        await(text(R.string.vouchers_qr_code_button_see_products))
        var brightness = 0f
        scenario.onActivity { brightness = it.window.attributes.screenBrightness }
        assertEquals(1.0f, brightness)
    }

    // A purchase opens its receipt, whose Share hands the receipt's PDF to the share sheet.
    @Test
    fun receiptDetailShowsAndItsPdfIsShared() {
        signIn()
        app.server.addPurchase(person, "WASH", 199.0)
        app.launch("omniapp://history")
        click(text(R.string.receipts_item_wash_title))
        click(text(R.string.payment_receipt_button_share))
        var started: Intent? = null
        app.idleUntil { started = shadowOf(app.app).nextStartedActivity; started?.action == Intent.ACTION_CHOOSER }
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("receipt.pdf", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        assertEquals("%PDF", File(app.app.cacheDir, "receipts/receipt.pdf").readText().take(4))
    }
}
