package transform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.OffsetMapping

public object CardNumberTransformation {

    @JvmStatic
    public fun transform(text: AnnotatedString): TransformedText {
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
        return TransformedText(AnnotatedString(transformed), SpacedOffsetMapping(trimmed.length))
    }
}

/**
 * Offsets across the space inserted after the third character of the first [length] characters.
 */
private class SpacedOffsetMapping(private val length: Int) : OffsetMapping {
    override fun originalToTransformed(offset: Int): Int =
        offset.coerceAtMost(length).let { if (it > 2 && length > 3) it + 1 else it }

    override fun transformedToOriginal(offset: Int): Int =
        (if (offset > 3 && length > 3) offset - 1 else offset).coerceAtMost(length)
}
