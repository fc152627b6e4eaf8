/*
 * Renders a string as a square QR code, sized to the smaller of the available width and height.
 * The image is encoded by ZXing with low error correction and no margin, then painted black on
 * white one pixel at a time. It is rebuilt only when the size, density or contents change. If
 * encoding fails, the error is logged and the box is left without an image.
 */
package ui.components

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import timber.log.Timber
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import kotlin.math.roundToInt

/**
 * A Composable for displaying QR Codes.
 *
 * @param contents The string to encode in the QR Code.
 * @param modifier The modifier to be applied to the Composable.
 */
@Composable
fun QrCode(
    contents: String,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current

    BoxWithConstraints(
        modifier = modifier,
    ) {
        // Taking the smaller side keeps the code square and inside both bounds. For example, a
        // 300dp by 200dp area gives 200dp.
        val length = remember(maxWidth, maxHeight) {
            minOf(maxWidth, maxHeight)
        }

        // Density is part of the key because the same dp length maps to a different pixel count.
        // For example, 200dp at density 2.5 becomes 500px.
        val imageBitmap: ImageBitmap? = remember(length, density.density, contents) {
            val lengthPx: Int = with(density) { length.toPx().roundToInt() }

            Timber.d("Will generate QR code of size: %d", lengthPx)

            try {
                // A margin of 0 drops the quiet zone, so the code fills the whole length. Level L
                // gives the lowest redundancy.
                val encodeHints: Map<EncodeHintType, Any?> = mapOf(
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.L,
                    EncodeHintType.MARGIN to 0,
                )

                // The bitmap below takes its size from the returned matrix, not from lengthPx.
                val bitMatrix: BitMatrix = QRCodeWriter().encode(
                    contents,
                    BarcodeFormat.QR_CODE,
                    lengthPx,
                    lengthPx,
                    encodeHints,
                )

                // Convert BitMatrix into ImageBitmap
                val bitMatrixWidth: Int = bitMatrix.width
                val bitMatrixHeight: Int = bitMatrix.height

                val bitmap = Bitmap.createBitmap(
                    bitMatrixWidth,
                    bitMatrixHeight,
                    Bitmap.Config.ARGB_8888,
                )
                // Each set cell of the matrix becomes a black pixel and each clear cell a white
                // one. A 500px square takes 250,000 setPixel calls.
                for (x: Int in 0 until bitMatrixWidth) {
                    for (y: Int in 0 until bitMatrixHeight) {
                        bitmap.setPixel(
                            x,
                            y,
                            if (bitMatrix[x, y]) Color.BLACK else Color.WHITE,
                        )
                    }
                }

                bitmap.asImageBitmap()
            } catch (e: Exception) {
                // Any exception is logged here and yields null. This includes empty contents or
                // contents too long to encode.
                Timber.e(e, "Failed to generate QR Code for: %s", contents)
                null
            }
        }

        // When the image is null, nothing is drawn inside the box.
        if (imageBitmap != null) {
            Image(
                bitmap = imageBitmap,
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}
