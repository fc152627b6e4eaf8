package transform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

public object CardNumberTransformation {

    @JvmStatic
    public fun filter(text: AnnotatedString): TransformedText {
        // Only the first six characters are shown, e.g. "12345678" becomes "123 456". Input of
        // three characters or fewer gets no space.
        val trimmed = text.text.take(6)
        // A space follows the third character.
        val transformed = buildString {
            trimmed.forEachIndexed { index, c ->
                append(c)
                if (index == 2) {
                    append(" ")
                }
            }
        }
        return TransformedText(AnnotatedString(transformed), SpaceAfterThirdMapping(text.text.length, transformed.length))
    }

    /** Offsets across the inserted space; characters past the sixth map to the end. */
    private class SpaceAfterThirdMapping(private val originalLength: Int, private val transformedLength: Int) : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int =
            (if (offset > 3) offset + 1 else offset).coerceAtMost(transformedLength)

        override fun transformedToOriginal(offset: Int): Int =
            (if (offset > 3) offset - 1 else offset).coerceAtMost(originalLength)
    }
}
