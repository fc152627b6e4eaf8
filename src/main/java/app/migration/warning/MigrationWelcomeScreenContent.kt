package app.migration.warning

import androidx.annotation.ArrayRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.OmniPrimaryButton
import ui.components.UnderlineButton

/**
 * The main content for the migration welcome page, that included a header image and an overview
 * description of migration and how it works.
 */
@Composable
public fun MigrationWelcomeScreenContent(
  onMigrateClick: () -> Unit,
  onDoNotMigrateClick: () -> Unit,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(0.dp),
) {
  // Remembered so the scroll position survives recomposition.
  val scrollState = rememberScrollState()
  // Calculate a good image width for the header image
  val imageWidthDp = (LocalConfiguration.current.screenWidthDp * 0.625f).dp

  // The caller's modifier goes on the Surface only. The inner Column builds its own chain from
  // scratch.
  Surface(modifier, color = OmniAppTheme.colors.base3) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .verticalScroll(scrollState)
        .padding(top = contentPadding.calculateTopPadding())
        .padding(horizontal = 32.dp, vertical = 16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Width is 62.5% of the screen width, so a 360dp screen gives a 225dp image. FillWidth
      // scales the height to keep the aspect ratio. A null description makes screen readers skip
      // the image.
      Image(
        painterResource(R.drawable.migration_welcome_branded),
        contentDescription = null,
        modifier = Modifier
          .width(imageWidthDp)
          .align(Alignment.CenterHorizontally),
        contentScale = ContentScale.FillWidth,
      )
      Text(
        stringResource(R.string.migrate_welcome_title),
        modifier = Modifier
          .align(Alignment.Start)
          .padding(top = 16.dp, bottom = 16.dp),
        style = OmniAppTheme.typography.h2,
      )
      Text(
        stringResource(R.string.migrate_welcome_subtitle),
        modifier = Modifier
          .align(Alignment.Start)
          .padding(bottom = 16.dp),
        style = OmniAppTheme.typography.mediumParagraph,
      )
      Text(
        stringResource(R.string.migrate_welcome_list_header),
        modifier = Modifier
          .align(Alignment.Start)
          .padding(bottom = 4.dp),
        style = OmniAppTheme.typography.mediumParagraphBold,
      )
      MigrationBulletPoint(
        id = R.array.migrate_welcome_list,
        modifier = Modifier.padding(bottom = 32.dp),
      )
      Spacer(Modifier.weight(1f))

      OmniPrimaryButton(
        onClick = onMigrateClick,
        modifier = Modifier
          .fillMaxWidth()
          .height(56.dp),
        content = { Text(stringResource(R.string.migrate_welcome_button_accept)) },
      )
      // Declared on ColumnScope so it can centre itself with align. It is always enabled on this
      // screen.
      DoNotMigrateButton(onClick = onDoNotMigrateClick, enabled = true)
      // The bottom content padding is added as a spacer inside the scrolled content. This lets the
      // last button scroll clear of the bottom inset, with 40dp extra below it.
      Spacer(Modifier.height(contentPadding.calculateBottomPadding() + 40.dp))
    }
  }
}

/**
 * A bulleted list for use with information that may be presented better in this format
 *
 * @param id The resource ID of the array for list items
 * @param spacing The spacing between each list item [Dp] value.
 */
@Composable
public fun MigrationBulletPoint(
  @ArrayRes id: Int,
  modifier: Modifier = Modifier,
  spacing: Dp = 8.dp,
) = Column(
  modifier = modifier,
  verticalArrangement = Arrangement.spacedBy(spacing),
  horizontalAlignment = Alignment.Start,
) {
  // getTextArray yields CharSequence items and toString() drops any styling from the resource. An
  // empty array adds no rows, but the bottom padding still applies.
  LocalContext.current.resources.getTextArray(id).forEach {
    // Resolves to the String overload, which renders a single bullet row.
    MigrationBulletPoint(it.toString())
  }
}

/**
 * Prepends a "dot" surrounded by blank spaces to the provided text, for use within
 * a bulleted list.
 *
 * @param text The content of the list item to prepend a bullet point to
 */
@Composable
public fun MigrationBulletPoint(text: String) = Text(
  text = buildAnnotatedString {
    // Two spaces on each side of the dot. Reading .text keeps only the plain string, so no span
    // styling survives.
    append("  •  ")
    append(text)
  }.text,
  color = OmniAppTheme.colors.secondaryText,
  style = OmniAppTheme.typography.mediumParagraph,
)

/**
 * The "do not migrate" button to put below the "migrate" button
 *
 * @param enabled Determines the enabled state of the [UnderlineButton]
 * @param onClick The click callback to be executed when the user taps the button
 */
@Composable
public fun ColumnScope.DoNotMigrateButton(enabled: Boolean, onClick: () -> Unit) {
  UnderlineButton(
    onClick = onClick,
    modifier = Modifier
      .padding(top = 24.dp)
      .align(Alignment.CenterHorizontally),
    text = stringResource(R.string.migrate_welcome_button_reject),
    enabled = enabled,
  )
}
