package transform

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import app.core.ValueProvider
import app.core.ValueProviders
import com.google.android.gms.internal.measurement.zzng
import com.google.crypto.tink.shaded.protobuf.k1_2

public object CardNumberTransformation : ValueProvider {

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
        return TransformedText(AnnotatedString(transformed), k1_2())
    }

    override fun zza(): Any {
        val all: List<*> = ValueProviders.all
        return zzng.zzj().toInt()
    }
}
