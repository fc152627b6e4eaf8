/*
 * Contract for saving a receipt PDF stream and returning its location as a Uri.
 */
package app.history.receipt

import android.net.Uri
import java.io.InputStream

interface ReceiptWriter {
    fun writePdf(stream: InputStream): Uri
}
