/*
 * Fetches a purchase PDF from the repository by the input string, hands it to the receipt writer
 * and returns the Uri that the writer produces.
 */
package app.history

import android.net.Uri
import app.history.receipt.HistoryRepository
import app.history.receipt.ReceiptWriter

class GetPurchasePdfUseCaseImpl(
    private val pdfRepository    : HistoryRepository,
    private val localPdfWriter  : ReceiptWriter
) : PurchasePdfUseCase() {

    override suspend fun doInvoke(input: String): Uri {
        val bytesInput = pdfRepository.getPurchasePdf(input)
        return localPdfWriter.writePdf(bytesInput)
    }
}
