/*
 * Copies a receipt PDF stream fully into memory, then writes it to receipts/receipt.pdf under the
 * given directory and returns that file's Uri.
 */
package app.history.receipt

import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import kotlin.math.max

class ReceiptFileWriter(appDirectory: File) : ReceiptWriter {

    private val directory = File(appDirectory, "receipts")

    override fun writePdf(stream: InputStream): Uri {

        // Capacity is max(DEFAULT_BUFFER_SIZE, available()), so available() of 0 gives 8192 and
        // 20000 gives 20000; the buffer still grows past that if needed.
        val buffer = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, stream.available()))
        stream.copyTo(buffer)
        val bytes = buffer.toByteArray()

        val file = File(directory, "receipt.pdf")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // The file name is fixed, so any earlier receipt is removed and replaced.
        if (file.exists()) {
            file.delete()
        }

        file.createNewFile()
        file.writeBytes(bytes)

        return Uri.fromFile(file)
    }
}
