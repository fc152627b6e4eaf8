// Stand-in for the card library's process factory and token prompt (eu.quamera.pia.wallets, not
// served): builds the CardProcess values of the in-tree library code.
package eu.quamera.pia.wallets

import android.util.Pair
import app.tracking.TrackedReference
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.card.CardProcess
import eu.quamera.pia.card.CardScheme
import eu.quamera.pia.card.CardTokenPaymentRegistration
import eu.quamera.pia.card.CardTokenizationRegistration
import eu.quamera.pia.card.MerchantDetails
import eu.quamera.pia.card.schemeType

/** Whether a token payment asks the user for the card's CVC. */
sealed class TokenizedCardPrompt {
    object None : TokenizedCardPrompt()

    companion object {
        @JvmStatic
        fun none(): TokenizedCardPrompt = None
    }
}

object PaymentProcess {

    /** Registers a new card; [excludedSchemes] can't be registered. */
    @JvmStatic
    fun cardTokenization(
        merchantIDAndEnvironment: Pair<String, PiaSDK.Environment>,
        excludedSchemes: Set<CardScheme>,
        registration: CardTokenizationRegistration,
    ): CardProcess.CardTokenization {
        CardScheme.setExcludeCardSchemeSet(excludedSchemes)
        return CardProcess.CardTokenization(MerchantDetails(merchantIDAndEnvironment), TrackedReference(registration))
    }

    /** Pays with a saved card's [token]; the amount is the one the app's server registered. */
    @JvmStatic
    fun cardTokenPayment(
        merchantIDAndEnvironment: Pair<String, PiaSDK.Environment>,
        token: String,
        expiryDate: String,
        cardDisplay: CardDisplay,
        prompt: TokenizedCardPrompt,
        registration: CardTokenPaymentRegistration,
    ): CardProcess.TokenizedCardPayment = CardProcess.TokenizedCardPayment(
        merchantDetails = MerchantDetails(merchantIDAndEnvironment),
        amount = 0,
        currency = "",
        token = token,
        scheme = cardDisplay.card.schemeType,
        expiryDate = expiryDate,
        customSchemeImageResourceID = (cardDisplay as? CardDisplay.CustomCardImage)?.resourceID,
        paymentRegistration = TrackedReference(registration),
    )
}
