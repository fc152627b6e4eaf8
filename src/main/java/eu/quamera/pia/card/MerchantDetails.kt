package eu.quamera.pia.card

import android.os.Parcelable
import android.util.Pair
import eu.quamera.pia.PiaSDK
import kotlinx.parcelize.Parcelize

/**
 * Merchant specific payment registration details.
 *
 * @param merchantID    Unique merchant identification
 * @param environment   Card payment process or tokenization environment
 * @param isTest        Indication of testing purposes or not
 */
@Parcelize
data class MerchantDetails(
    val merchantID: String,
    val environment: PiaSDK.Environment,
    val isTest: Boolean = environment == PiaSDK.Environment.TEST
) : Parcelable {

    /**
     * Uses the android.util.Pair fields first and second. isTest takes its default, true only for
     * the TEST environment.
     */
    internal constructor(merchantIDAndEnvironmentPair: Pair<String, PiaSDK.Environment>) : this(
        merchantID = merchantIDAndEnvironmentPair.first,
        environment = merchantIDAndEnvironmentPair.second
    )
}
