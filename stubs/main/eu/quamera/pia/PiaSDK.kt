// Stand-in for the card library's entry point (eu.quamera.pia PiaSDK), which no registry serves.
// Card payment is a billing service: the stand-in's card process never completes a payment or a
// card registration on its own; it answers "not paid" (a cancellation) unless a test's own call
// sets completeCardProcessesForTest.
package eu.quamera.pia

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.VisibleForTesting
import eu.quamera.pia.card.CardProcess
import eu.quamera.pia.card.CardProcessActivityLauncherInput

object PiaSDK {

    enum class Environment { TEST, PROD }

    /** Set only by a test: the card process then reports success for the registered transaction. */
    @VisibleForTesting
    @Volatile
    var completeCardProcessesForTest: Boolean = false

    /** Opens the card process screen (PiaActivity) for [cardProcess]. */
    @JvmStatic
    fun startCardProcessActivity(
        launcher: ActivityResultLauncher<CardProcessActivityLauncherInput>,
        cardProcess: CardProcess,
        isCVCRequired: Boolean,
    ) {
        launcher.launch(CardProcessActivityLauncherInput(cardProcess, isCVCRequired))
    }

    /** The library's own progress overlay; the stand-in shows none. */
    @JvmStatic
    fun addProgressIndicator(activity: Activity) = Unit
}
