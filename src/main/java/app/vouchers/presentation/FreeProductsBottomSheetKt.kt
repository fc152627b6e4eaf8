/*
 * Builds a bottom sheet that shows a list of free products inside one vertically scrolling column,
 * with a close button floating over its top-end corner. FreeProductsBottomSheet reads a boolean
 * navigation argument and the view model's state, then passes both to
 * FreeProductsBottomSheetContent, which composes DescriptionSection, ProductsSection and one
 * FreeProduct card per item. When the boolean is true, the sheet adds the description block and a
 * caption above the product heading, and the close button takes the sheet color. The products are
 * only drawn once UiStateView hands over the list; the legal notice and bottom spacer always
 * follow.
 */
package app.vouchers.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.model.FreeProduct
import time.UiState
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import app.ui.image.ImageView
import ui.components.BottomSheetCloseButton
import ui.components.OnboardingBulletPoints
import ui.components.UiStateView
import ui.components.roundedCornerSheet

@Composable
fun FreeProductsBottomSheet(
  navBackStackEntry: NavBackStackEntry,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(),
  viewModel: FreeProductsViewModel = koinViewModel()
) = with(viewModel) {

  // Both values are remembered without keys, so the bundle and flag are read on first composition
  // and reused on every recomposition of this call.
  val arguments = remember { navBackStackEntry.arguments }
  val hideEmptyState = remember {
    // A missing bundle or a missing key gives false, which selects the compact layout without the
    // description.
    arguments?.getBoolean(DetailedModeNavArgs.detailedModeArgument.name) ?: false
  }

  // A null state value falls back to Loading, so the content composable always receives a non-null
  // UiState.
  val uiState = uiState.value ?: UiState.Loading()
  // Bound reference to the view model's closeBottomSheet, passed on as the close button's click
  // handler.
  val closeBottomSheet = this::closeBottomSheet

  FreeProductsBottomSheetContent(
    state = uiState,
    onCloseClick = closeBottomSheet,
    modifier = modifier,
    hideEmptyState = hideEmptyState,
    contentPadding = contentPadding
  )
}

@Composable
fun FreeProductsBottomSheetContent(
  hideEmptyState: Boolean,
  state: UiState<List<FreeProduct>>,
  onCloseClick: () -> Unit,
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues()
) {
  val scrollState = rememberScrollState()

  // The color follows whichever section is at the top: base1 when the description leads the sheet,
  // primary4 when the products section does.
  val bottomViewBackgroundColor = if (hideEmptyState) {
    colors.base1
  } else colors.primary4


  Box(
    modifier = modifier
      .roundedCornerSheet()
      .background(colors.base1)
  ) {

    // This column scrolls vertically, while the product row inside it keeps its own horizontal
    // scroll state.
    Column(
      verticalArrangement = Arrangement.Top,
      modifier = Modifier
        .fillMaxWidth()
        .verticalScroll(scrollState),
    ) {

      if (hideEmptyState) {
        DescriptionSection()
      }

      UiStateView(modifier = Modifier.fillMaxWidth(), state = state, content = { products ->
        ProductsSection(hideEmptyState, products)
      })

      // Legal Notice
      Text(
        text = stringResource(R.string.stamps_products_legal),
        color = colors.secondaryText,
        style = typography.tinyParagraph,
        modifier = Modifier
          .padding(32.dp)
      )

      // Only the bottom of contentPadding is used, added as trailing space so the legal text can
      // scroll clear of the padding the caller reserves.
      Spacer(
        modifier = Modifier.height(contentPadding.calculateBottomPadding())
      )
    }

    // Declared after the column inside the Box, so it draws on top and stays at the top-end corner
    // while the column scrolls beneath it.
    BottomSheetCloseButton(
      modifier = Modifier
        .align(alignment = Alignment.TopEnd)
        .padding(top = 16.dp, end = 16.dp),
      onClick = onCloseClick,
      showBackground = false,
      backgroundColor = bottomViewBackgroundColor,
      iconColor = colors.text,
    )
  }
}

@Composable
fun ProductsSection(
  hideEmptyState: Boolean,
  products: List<FreeProduct>
) {

  val scrollState = rememberScrollState()

  Column(verticalArrangement = Arrangement.Top, modifier = Modifier
    .background(colors.primary4)) {

    // The flag swaps the top gap: a caption with 64dp above it, or a plain 24dp spacer.
    if (hideEmptyState) {

      Text(
        text = stringResource(R.string.vouchers_item_stamp),
        style = typography.caption,
        color = colors.secondaryText,
        modifier = Modifier
          .padding(bottom = 8.dp, top = 64.dp)
          .padding(horizontal = 32.dp)
      )
    } else {
      Spacer(modifier = Modifier.height(24.dp))
    }

    Text(
      text = stringResource(R.string.stamps_products_list_header),
      style = typography.heading,
      modifier = Modifier
        .padding(horizontal = 32.dp)
    )

    // With an empty list, the row holds only the two 16dp spacers. Each card adds 16dp on each
    // side, so the outer edges get 32dp, matching the heading's inset, and adjacent cards sit 32dp
    // apart.
    Row(
      horizontalArrangement = Arrangement.Start,
      modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 40.dp, top = 32.dp)
        .horizontalScroll(scrollState)
    ) {
      Spacer(modifier = Modifier.width(16.dp))
      products.forEach {
        FreeProduct(product = it)
      }
      Spacer(modifier = Modifier.width(16.dp))
    }
  }
}

@Composable
fun DescriptionSection() {
  // Uses the sheet's own base1 background, unlike the primary4 products section below it.
  Box(
    modifier = Modifier
      .background(colors.base1)
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      modifier = Modifier
        .padding(horizontal = 32.dp)
        .padding(top = 64.dp, bottom = 40.dp)
    ) {
      Text(
        text = stringResource(R.string.stamps_caption),
        style = typography.caption,
        color = colors.secondaryText,
      )
      Text(
        text = stringResource(R.string.stamps_onboarding_title),
        style = typography.title,
        modifier = Modifier
          .padding(bottom = 24.dp, top = 8.dp)
      )
      OnboardingBulletPoints(arrayRes = R.array.stamps_onboarding_list)

      Text(
        text = stringResource(R.string.stamps_onboarding_list_footer),
        style = typography.body,
        color = colors.secondaryText,
        modifier = Modifier
          .padding(top = 24.dp)
      )
    }
  }
}

/**
 * Each card has a fixed width of 240dp, so the row scrolls once the cards exceed the screen width.
 */
@Composable
fun FreeProduct(product: FreeProduct) {
  Column(
    verticalArrangement = Arrangement.Top,
    modifier = Modifier
      .padding(horizontal = 16.dp)
      .width(240.dp)
  ) {

    // The rounded background fills behind the image, and the later clip trims the image itself to
    // the same 16dp corners.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(160.dp)
        .background(
          color = colors.base1,
          shape = RoundedCornerShape(16.dp)
        )
        .clip(shape = RoundedCornerShape(16.dp))
    ) {
      ImageView(product.image, null, Modifier.fillMaxSize())
    }

    Text(
      text = product.title,
      style = typography.subtitle,
      modifier = Modifier
        .padding(top = 16.dp)
    )
    Text(
      text = product.subtitle,
      style = typography.body,
      modifier = Modifier
        .padding(bottom = 16.dp, top = 8.dp)
    )
    // Each product carries its own legal line, shown in addition to the sheet-wide legal notice.
    Text(
      text = product.legal,
      style = typography.tinyParagraph,
      color = colors.secondaryText
    )
  }
}
