/*
 * Formats amounts as currency strings and converts Android Spanned text, such as string resources,
 * into Compose AnnotatedString. textResource reads a resource's styled text and hands it to
 * toAnnotatedStringDefaultColor. That calls toAnnotatedString with unspecified colors, which
 * copies the plain text and maps each span to a URL annotation or style over the same range.
 */
package app.utils

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import java.util.Locale

/**
 * Formats the following [amount] into a currency representation.
 */
fun formatCurrency(amount: Double, currency: String, currencySeparator: String, prefix: String, postfix: String): String {
  // Always two decimals in the default locale, so 3.5 with separator " " and currency "EUR" gives
  // "3.50 EUR", or "3,50 EUR" where a comma is the decimal mark.
  return prefix + String.format(Locale.getDefault(), "%.2f", amount) + currencySeparator + currency + postfix
}

/**
 * No prefix or postfix and one space before the currency, so (12.0, "USD") gives "12.00 USD" in an
 * English locale.
 */
fun formatCurrencyWithSpace(amount: Double, currency: String) = formatCurrency(amount, currency, " ", "", "")

/**
 * Access **String resources** as [AnnotatedString] in Compose.
 */
@Composable
@ReadOnlyComposable
fun textResource(@StringRes id: Int): AnnotatedString {
  LocalConfiguration.current // Force recompose on these changes
  // getText keeps the resource's styling spans, unlike getString, so bold, underline and links
  // survive the conversion.
  return LocalContext.current.resources.getText(id).toAnnotatedStringDefaultColor()
}

/**
 * Converts the **Spanned** string to the [AnnotatedString] with the corresponding formatting of the **Spans**.
 */
@Stable
@OptIn(ExperimentalTextApi::class)
fun CharSequence.toAnnotatedString(underlineColor: Color, styleColor: Color): AnnotatedString {
  return when (this) {
    is Spanned -> {
      buildAnnotatedString {
        // The text is appended first so that span offsets taken from the source index directly
        // into the builder.
        append(this@toAnnotatedString.toString())
        // Querying with Any returns every span type, and each range keeps its source start and end
        // positions.
        getSpans(0, this@toAnnotatedString.length, Any::class.java).forEach { span ->
          
          val start = this@toAnnotatedString.getSpanStart(span)
          val end   = this@toAnnotatedString.getSpanEnd(span)
          
          // Unknown span kinds add an empty style, so their range is recorded but looks unchanged,
          // while StyleSpan values other than the four Typeface constants add nothing.
          when (span) {
            is URLSpan -> addUrlAnnotation(UrlAnnotation(span.url), start, end)
            is UnderlineSpan -> addStyle(SpanStyle(color = underlineColor, textDecoration = TextDecoration.Underline), start, end)
            is StyleSpan -> when (span.style) {
              Typeface.NORMAL -> addStyle(SpanStyle(fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal), start, end)
              // Only the bold variants take styleColor, and normal and italic keep the inherited
              // color.
              Typeface.BOLD -> addStyle(SpanStyle(color = styleColor, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Normal), start, end)
              Typeface.ITALIC -> addStyle(SpanStyle(fontWeight = FontWeight.Normal, fontStyle = FontStyle.Italic), start, end)
              Typeface.BOLD_ITALIC -> addStyle(SpanStyle(color = styleColor, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            else -> addStyle(SpanStyle(), start, end)
          }
        }
      }
    }
    else -> AnnotatedString(this.toString())
  }
}

/**
 * Converts the **Spanned** string to the [AnnotatedString] with the corresponding formatting of the **Spans**,
 * leaving the colors unspecified.
 */
fun CharSequence.toAnnotatedStringDefaultColor() = toAnnotatedString(Color.Unspecified, Color.Unspecified)
