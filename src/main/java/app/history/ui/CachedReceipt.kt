/*
 * Holds a transaction id string together with an Android Uri, compared by value.
 */
package app.history.ui

import android.net.Uri

data class CachedReceipt(val transactionId: String, val uri: Uri)
