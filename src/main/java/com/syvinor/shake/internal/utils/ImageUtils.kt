/*
 * Decodes images scaled down to fit a box, writes bitmaps as JPEG files, and draws a drawable into
 * a new bitmap.
 */
package com.syvinor.shake.internal.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /** Decodes the image no larger than maxWidth x maxHeight, keeping its aspect ratio. */
    @JvmStatic
    fun decodeScaledBitmap(path: String, maxWidth: Int, maxHeight: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Keeps doubling the power-of-two sample while the next halving still leaves a side at or
        // above its limit. For example, 4000x3000 into 1000x1000 ends at sample 4, which decodes
        // to 1000x750.
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        // An exact fit follows; for 1000x750 the scale is min(1, 1, 1.33) = 1, so the decoded
        // bitmap is returned unscaled.
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int) {
        // use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }

    /** A width x height bitmap filled with the drawable (the private-view cover). */
    @JvmStatic
    fun createPatternBitmap(context: Context, drawableRes: Int, width: Int, height: Int): Bitmap {
        // Sizes of zero or less are raised to 1 because createBitmap rejects them.
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        ContextCompat.getDrawable(context, drawableRes)?.let {
            it.setBounds(0, 0, bitmap.width, bitmap.height)
            it.draw(Canvas(bitmap))
        }
        return bitmap
    }
}
