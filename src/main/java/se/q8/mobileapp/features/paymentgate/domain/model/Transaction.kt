/*
 * Holds a merchant id, a test-environment flag and a transaction id. Jackson reads them from JSON,
 * ignores unknown fields and takes the flag from the isTestEnv key. toMerchantIDAndEnvironmentPair
 * turns the flag into a PiaSDK environment.
 */
package se.q8.mobileapp.features.paymentgate.domain.model

import android.os.Parcelable
import android.util.Pair
import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import eu.quamera.pia.PiaSDK
import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Transaction(
    @field:JsonProperty("merchantId")
    val merchantId: String,
    @field:JsonProperty("isTestEnv")
    val merchantEnvironmentTest: Boolean,
    @field:JsonProperty("transactionId")
    val transactionId: String
) : Parcelable {

    companion object {
        /**
         * EMPTY has the test flag set, so its pair gets TEST.
         */
        val EMPTY = Transaction("", true, "")
    }

    fun toMerchantIDAndEnvironmentPair(): Pair<String, PiaSDK.Environment> {
        // true maps to TEST and false maps to PROD.
        val environment = if (merchantEnvironmentTest) {
            PiaSDK.Environment.TEST
        } else {
            PiaSDK.Environment.PROD
        }

        return Pair.create(merchantId, environment)
    }
}
