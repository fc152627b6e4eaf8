/*
 * Binds the card launcher input to PiaActivity through a parcelable result contract whose fallback
 * lambda turns its argument into the reason of a Cancellation with an empty transaction id.
 */
package eu.quamera.pia.card

import androidx.activity.result.contract.ActivityResultContract
import activityresult.ParcelableResultContract
import eu.quamera.pia.CardProcessError
import eu.quamera.pia.ProcessResult
import eu.quamera.pia.ui.main.PiaActivity

internal class CardProcessActivityResultContract :
    ParcelableResultContract<CardProcessActivityLauncherInput, ProcessResult<CardProcessError>, PiaActivity>(
        PiaActivity::class.java,
        { ProcessResult.Cancellation(transactionID = "", reason = it) }
    ) {

    companion object {
        /**
         * The cast is unchecked and exposes this contract as a plain ActivityResultContract from
         * launcher input to ProcessResult.
         */
        @Suppress("UNCHECKED_CAST")
        operator fun invoke(): ActivityResultContract<CardProcessActivityLauncherInput, ProcessResult<CardProcessError>> =
            CardProcessActivityResultContract() as ActivityResultContract<CardProcessActivityLauncherInput, ProcessResult<CardProcessError>>
    }
}
