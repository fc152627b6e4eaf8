/*
 * Turns each transaction emitted by launchRequest into a card-registration run. The collector
 * stores the transaction, builds a card tokenization process for a fixed set of schemes, and
 * starts the card activity through an activity-result launcher. When the activity returns, the
 * launcher callback converts its result against the stored transaction and passes both to
 * onResult. The stored transaction is the only state that links a request to its result, so it is
 * written before the activity starts.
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
import eu.quamera.pia.wallets.PaymentProcess

import kotlinx.coroutines.flow.Flow

import payment.transaction.toTransactionResult

import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

@Composable
fun CardRegistrationLauncher(
    launchRequest: Flow<Transaction>,
    onResult: (Transaction, TransactionResult) -> Unit,
) {
    val context = LocalContext.current
    // Saved across recreation so the result callback, which may arrive after the screen is
    // rebuilt, still knows which transaction it answers; EMPTY until the first request.
    var registerResult by rememberSaveable { mutableStateOf(Transaction.EMPTY) }
    // Lets the launcher callback call the newest onResult without registering the launcher again.
    val currentOnResult by rememberUpdatedState(onResult)
    val launcher = rememberLauncherForActivityResult(CardProcessActivityResultContract.Companion.invoke()) { processResult ->
        val transactionResult = processResult.toTransactionResult(registerResult)
        currentOnResult(registerResult, transactionResult)
    }
    // Collection restarts whenever the launcher or the request flow instance changes.
    LaunchedEffect(launcher, launchRequest) {
        collectWheneverChanged(launchRequest) { transaction ->
            Timber.d("Received request to register a new EMV card. [%s]", transaction)
            registerResult = transaction
            prepare(context)
            val cardTokenization = PaymentProcess.cardTokenization(
                transaction.toMerchantIDAndEnvironmentPair(),
                setOf(
                    CardScheme.amex,
                    CardScheme.dinersClubInternational,
                    CardScheme.jcb,
                    CardScheme.maestro,
                    CardScheme.sBusiness,
                ),
                TransactionTokenizationRegistration(transaction),
            )
            PiaSDK.startCardProcessActivity(launcher, cardTokenization, true)
        }
    }
}
