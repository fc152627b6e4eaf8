/*
 * Builds one annotated string from a styled leading segment, a separator and an underlined
 * trailing segment tagged "clickable", and passes it to ClickableText. A remembered handler turns
 * a tapped character offset into a call to onClick. Any offset counts when clickWholeText is set;
 * otherwise only offsets inside the tagged range count, and nothing fires while disabled.
 */
package ui.components

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import app.theme.OmniAppTheme
/**
 * A [ClickableText] with two text segments: the non-clickable [initial] and the [clickable].
 *
 * If [clickWholeText] is `true` the entire text is clickable, no matter which segment is clicked.
 */
@Composable
public fun TextWithClickableEndSection(
  initial: String,
  clickable: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  clickWholeText: Boolean = false,
  style: TextStyle = OmniAppTheme.typography.mediumParagraph,
  initialColor: Color = OmniAppTheme.colors.secondaryText,
  clickableStyle: TextStyle = style,
  clickableColor: Color = initialColor,
  separator: String = " ",
): Unit {
  // Only color, size, weight, style and family are copied from each TextStyle; ClickableText gets
  // no style argument.
  val text: AnnotatedString = buildAnnotatedString {
    withStyle(
      style =
        SpanStyle(
          color = initialColor,
          fontSize = style.fontSize,
          fontWeight = style.fontWeight,
          fontStyle = style.fontStyle,
          fontFamily = style.fontFamily,
        )
    ) {
      append(initial)
    }

    // The separator lies outside the annotation, so tapping it fires onClick only when
    // clickWholeText is set.
    append(separator)

    // Only the tag is read later; the range runs until pop() and so covers exactly the clickable
    // segment.
    pushStringAnnotation(
      tag = "clickable",
      annotation = "",
    )

    withStyle(
      style =
        SpanStyle(
          color = clickableColor,
          fontSize = clickableStyle.fontSize,
          fontWeight = clickableStyle.fontWeight,
          fontStyle = clickableStyle.fontStyle,
          fontFamily = clickableStyle.fontFamily,
          textDecoration = TextDecoration.Underline,
        )
    ) {
      append(clickable)
    }

    pop()
  }

  val onTextClick: (Int) -> Unit =
    remember(enabled, clickWholeText, onClick, text) {
      {
        if (enabled) {
          if (clickWholeText) {
            onClick()
          } else {
            // For initial "Hi", separator " " and clickable "go", the tag spans 3 until 5. Offsets
            // 3 and 4 match; 0 to 2 return an empty list and do nothing.
            text
              .getStringAnnotations(
                tag = "clickable",
                start = it,
                end = it,
              ).firstOrNull()
              ?.let { onClick() }
          }
        }
      }
    }

  ClickableText(
    text = text,
    modifier = modifier,
    onClick = onTextClick,
  )
}
