/*
 * Runs a payment with an already tokenized card for each BankCardTransaction emitted by
 * launchRequest. The collector stores the request, maps the card's vendor to a card scheme, builds
 * a token payment process from the card's token id and expiry date, and starts the card activity.
 * The launcher callback converts the activity result against the stored request's transaction and
 * reports the whole request and the result to onResult.
 */
package payment

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import app.imaging.collectWheneverChanged
import app.imaging.prepare
import timber.log.Timber
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.card.CardProcessActivityResultContract
import eu.quamera.pia.card.CardScheme
import eu.quamera.pia.wallets.CardDisplay
import eu.quamera.pia.wallets.PaymentProcess
import eu.quamera.pia.wallets.TokenizedCardPrompt

import kotlinx.coroutines.flow.Flow

import payment.transaction.toTransactionResult

import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

@Composable
fun CardTransactionLauncher(
    launchRequest: Flow<BankCardTransaction>,
    onResult: (BankCardTransaction, TransactionResult) -> Unit,
) {
    val context = LocalContext.current
    // Holds the whole BankCardTransaction, not only its transaction, so onResult gets the card
    // back with the result. It is saved so it survives recreation while the activity runs.
    var registerResult by rememberSaveable { mutableStateOf(BankCardTransaction.EMPTY) }
    val currentOnResult by rememberUpdatedState(onResult)
    val launcher = rememberLauncherForActivityResult(CardProcessActivityResultContract.Companion.invoke()) { processResult ->
        val transactionResult = processResult.toTransactionResult(registerResult.transaction)
        currentOnResult(registerResult, transactionResult)
    }
    LaunchedEffect(launcher, launchRequest) {
        collectWheneverChanged(launchRequest) { cardTransaction ->
            val transaction = cardTransaction.transaction
            Timber.d(
                "Received request to process a payment transaction with a(n) %s EMV card. [%s]",
                cardTransaction.bankCard,
                transaction,
            )
            // This is set before the activity starts, because the callback reads it to know which
            // request the result answers.
            registerResult = cardTransaction
            prepare(context)
            val merchantIDAndEnvironmentPair = transaction.toMerchantIDAndEnvironmentPair()
            val bankCard = cardTransaction.bankCard

            // Card vendors are mapped to PIA card schemes by their position in the vendor enum.
            val cardScheme = when (bankCard.vendor.ordinal) {
                0 -> CardScheme.visa
                1 -> CardScheme.masterCard
                2 -> CardScheme.amex
                3 -> CardScheme.dinersClubInternational
                4 -> CardScheme.dankort
                else -> throw NoWhenBranchMatchedException()
            }

            // The card is displayed with the mapped scheme, no tokenized-card prompt is requested,
            // and the registration wraps the transaction.
            val cardTokenPayment = PaymentProcess.cardTokenPayment(
                merchantIDAndEnvironmentPair,
                bankCard.tokenId,
                bankCard.expiryDate,
                CardDisplay.card(cardScheme),
                TokenizedCardPrompt.none(),
                TransactionRedirectRegistration(transaction),
            )
            PiaSDK.startCardProcessActivity(launcher, cardTokenPayment, false)
        }
    }
}
