// Stand-in for the card library's card form screen (eu.quamera.pia.ui.main, not served). It runs
// the app's registration, then answers without a card form: a cancellation (nothing paid, no
// card registered) unless a test set PiaSDK.completeCardProcessesForTest, which reports success
// for the registered transaction.
package eu.quamera.pia.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import activityresult.ParcelableResultContract
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.ProcessResult
import eu.quamera.pia.card.CardProcessLauncherInput
import eu.quamera.pia.card.TransactionCallback

class PiaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val input = intent.getParcelableExtra<Parcelable>(ParcelableResultContract.key) as? CardProcessLauncherInput
        // The registration's transaction id is captured by the input itself.
        input?.registerPayment(false, object : TransactionCallback {
            override fun successWithTransactionIDAndRedirectURL(transactionID: String, redirectURL: Uri) = Unit
        })
        val transactionID = input?.capturedTransactionID
        val result: Parcelable = if (PiaSDK.completeCardProcessesForTest && transactionID != null) {
            ProcessResult.Success(transactionID)
        } else {
            ProcessResult.Cancellation(transactionID, "Card library not available")
        }
        setResult(RESULT_OK, Intent().putExtra(ParcelableResultContract.key, result))
        finish()
    }
}
