/*
 * Draws text whose URL annotations respond to taps by passing the tapped URL to a caller callback.
 * The resource-id overload builds an AnnotatedString with textResource and delegates to the
 * AnnotatedString overload, which applies an optional color override and wires ClickableText.
 */
package ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import app.theme.AppTypography
import app.utils.textResource

@Composable
fun UrlText(
  @StringRes textId: Int,
  modifier: Modifier = Modifier,
  color: Color = Color.Unspecified,
  style: TextStyle = AppTypography.LocalTypography.current.mediumParagraph,
  onUrlClick: (String) -> Unit,
) {
  // The two overloads default to different styles (mediumParagraph here, smallParagraph below), so
  // the default is chosen here and passed down explicitly.
  UrlText(textResource(textId), modifier, color, style, onUrlClick)
}

@OptIn(ExperimentalTextApi::class)
@Composable
fun UrlText(
  text: AnnotatedString,
  modifier: Modifier = Modifier,
  color: Color = Color.Unspecified,
  style: TextStyle = AppTypography.LocalTypography.current.smallParagraph,
  onUrlClick: (String) -> Unit,
) {

  // Color.Unspecified keeps the style's own color; any other value replaces it, e.g. Color.Red
  // yields a copy of style with red text.
  val newStyle =
    if (color == Color.Unspecified) {
      style
    } else {
      style.copy(color = color)
    }

  ClickableText(
    text = text,
    modifier = modifier,
    style = newStyle,
    onClick = { offset ->
      // Hands the URL annotated at the clicked offset, if any, to onUrlClick
      text.getUrlAnnotations(offset, offset).firstOrNull()?.let { range ->
        val url = range.item.url
        onUrlClick(url)
      }
    },
  )
}
