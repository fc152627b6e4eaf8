// Stand-in for the card library's registration callback (eu.quamera.pia.card, not served).
package eu.quamera.pia.card

import android.net.Uri

interface TransactionCallback {
    fun successWithTransactionIDAndRedirectURL(transactionID: String, redirectURL: Uri)
}
