/*
 * Compose header bars that all share the 56dp headerHeight and draw their back icon as a
 * circle-clipped clickable in the theme's text color. OmniStepperHeader reuses SingleRowHeader and
 * stacks an animated progress bar under it, and SingleRowHeader reuses CancelButton.
 * CollapsingHeader is the only one that follows external state. It reads the toolbar state's
 * progress on each recomposition and derives the label's font size, line height, padding and
 * alignment from it.
 */
package ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.CollapsingToolbarState
/**
 * Minimum height of each header row. CollapsingHeader also uses it as the offset that pushes the
 * label below the back-icon row.
 */
val headerHeight = 56.dp

@Composable
fun CancelButton(
  cancelLabel: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
) {
  // Clipping before clickable keeps the press ripple and touch area inside a circle. The three 8dp
  // spacers pad the label and icon evenly inside it.
  Row(
    modifier =
      modifier
        .clip(CircleShape)
        .clickable(enabled = enabled, onClick = onClick),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Spacer(modifier = Modifier.width(8.dp))
    Text(
      text = cancelLabel,
      style = OmniAppTheme.typography.mediumParagraph,
    )
    Spacer(modifier = Modifier.width(8.dp))
    Icon(
      painter = painterResource(R.drawable.ic_cancel),
      contentDescription = null,
      modifier = Modifier.size(16.dp),
      tint = OmniAppTheme.colors.text,
    )
    Spacer(modifier = Modifier.width(8.dp))
  }
}

@Composable
fun CollapsingToolbarScope.CollapsingHeader(
  label: String,
  state: CollapsingToolbarState,
  onBackClick: () -> Unit,
  textStyleExpanded: TextStyle = OmniAppTheme.typography.h1,
  textStyleCollapsed: TextStyle = OmniAppTheme.typography.h4,
) {
  // Throws IllegalStateException when the collapsed font is larger than the expanded one, since
  // the clamps below treat the expanded size as the upper bound.
  check(textStyleCollapsed.fontSize <= textStyleExpanded.fontSize) { "textStyleCollapsed.fontSize must be <= textStyleExpanded.fontSize" }

  val alignState: MutableState<TextAlign> = remember { mutableStateOf(TextAlign.Start) }
  val progress = state.progress
  // Maps progress linearly from 0.5 to 1.0: progress 0 gives 0.5, 0.5 gives 0.75 and 1 gives 1.0.
  val scale = 0.5f * (1 - progress) + 1.0f * progress
  // Scaled sizes never drop below the collapsed style's sizes
  val animatedFontSize =
    remember(scale) {
      // For example, an expanded size of 32sp at scale 0.75 gives 24sp, and if the collapsed size
      // is 28sp the result is held at 28sp. Only the numeric values are compared, not the units.
      val scaled = textStyleExpanded.fontSize * scale
      if (scaled.value > textStyleCollapsed.fontSize.value) scaled else textStyleCollapsed.fontSize
    }
  val animatedLineHeight =
    remember(scale) {
      val scaled = textStyleExpanded.lineHeight * scale
      if (scaled.value > textStyleCollapsed.lineHeight.value) scaled else textStyleCollapsed.lineHeight
    }

  // Restarts for each new progress value, so the alignment changes after composition rather than
  // during it. Values up to and including 0.5 center the text, and larger ones align it to the
  // start.
  LaunchedEffect(state.progress) {
    alignState.value = if (state.progress in 0.0f..0.5f) TextAlign.Center else TextAlign.Start
  }

  Box(
    modifier =
      Modifier
        .requiredHeightIn(min = headerHeight)
        .fillMaxWidth()
        .wrapContentHeight(),
  ) {
    Icon(
      painter = painterResource(R.drawable.nav_icon_back),
      contentDescription = null,
      modifier =
        Modifier
          .clip(CircleShape)
          .clickable(onClick = onBackClick),
      tint = OmniAppTheme.colors.text,
    )
  }

  // A transparent copy of the label at the expanded style, placed one headerHeight down, so it
  // takes up the space the full-size label needs without being drawn.
  Text(
    modifier =
      Modifier
        .padding(top = headerHeight)
        .requiredHeightIn(min = headerHeight),
    text = label,
    color = Color.Transparent,
    style = textStyleExpanded,
  )

  // At progress 1 the label sits one headerHeight down with no side padding. At progress 0 it
  // moves into the back-icon row with 32dp on each side to clear the icon. For example, 0.25 gives
  // 14dp top and 24dp sides.
  Box(
    modifier =
      Modifier
        .requiredHeightIn(min = headerHeight)
        .wrapContentHeight()
        .padding(top = headerHeight * state.progress)
        .padding(horizontal = (32 * (1.0f - state.progress)).dp)
        .road(whenCollapsed = Alignment.Center, whenExpanded = Alignment.BottomStart),
  ) {
    // The explicit fontSize and lineHeight override those in textStyleExpanded, so only the
    // style's other attributes apply.
    Text(
      text = label,
      fontSize = animatedFontSize,
      textAlign = alignState.value,
      lineHeight = animatedLineHeight,
      style = textStyleExpanded,
    )
  }
}

@Composable
fun OmniStepperHeader(
  progress: Float,
  onBackClick: () -> Unit,
  onCancelClick: (() -> Unit)?,
  cancelLabel: String,
  modifier: Modifier = Modifier,
  title: String = "",
) {
  // Animates toward each new progress value, so the bar eases to it instead of jumping.
  val animatedProgress by animateFloatAsState(progress)

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    // Passing withPadding false leaves horizontal spacing to the modifier given to this header.
    SingleRowHeader(
      cancelLabel = cancelLabel,
      onBackClick = onBackClick,
      onCancelClick = onCancelClick,
      title = title,
      withPadding = false,
    )

    ProgressBar(widthFraction = animatedProgress, modifier = Modifier.fillMaxWidth())
  }
}

@Composable
fun SingleRowHeader(
  cancelLabel: String,
  onBackClick: () -> Unit,
  onCancelClick: (() -> Unit)? = null,
  title: String = "",
  withPadding: Boolean = true,
) {
  // statusBarsPadding keeps the row below the system status bar. heightIn lets a tall title grow
  // the row past headerHeight.
  Box(
    modifier =
      Modifier
        .statusBarsPadding()
        .fillMaxWidth()
        .heightIn(min = headerHeight)
        .padding(horizontal = if (withPadding) 16.dp else 0.dp),
  ) {
    Icon(
      painter = painterResource(R.drawable.nav_icon_back),
      contentDescription = null,
      modifier =
        Modifier
          .align(Alignment.CenterStart)
          .clip(CircleShape)
          .clickable(onClick = onBackClick),
      tint = OmniAppTheme.colors.text,
    )

    Text(
      text = title,
      modifier = Modifier.align(Alignment.Center),
      textAlign = TextAlign.Center,
      style = OmniAppTheme.typography.h4,
    )

    // The cancel button appears only when a handler is given, and inside run, this is that
    // handler.
    onCancelClick
      ?.run {
        CancelButton(
          modifier = Modifier.align(Alignment.CenterEnd),
          cancelLabel = cancelLabel,
          onClick = this,
        )
      }
  }
}

@Composable
fun TwoRowHeader(
  label: String,
  onBackClick: () -> Unit,
  textStyle: TextStyle = OmniAppTheme.typography.h2,
  topPadding: Dp = 64.dp,
  horizontalPadding: Dp = 32.dp,
) {
  // Places the back icon above the label with 16dp between them, offset from the top and sides by
  // the given paddings.
  Column(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(top = topPadding)
        .padding(horizontal = horizontalPadding),
    verticalArrangement = Arrangement.Top,
  ) {
    Icon(
      painter = painterResource(R.drawable.nav_icon_back),
      contentDescription = null,
      modifier =
        Modifier
          .clip(CircleShape)
          .clickable(onClick = onBackClick),
      tint = OmniAppTheme.colors.text,
    )

    Text(
      text = label,
      modifier = Modifier.padding(top = 16.dp),
      style = textStyle,
    )
  }
}
