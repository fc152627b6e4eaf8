/*
 * Shows one voucher as a ticket-shaped card with its QR code inside a bottom sheet, with a close
 * button that floats over the scrolling content. VoucherBottomSheet gets the voucher and its
 * callbacks from VouchersViewModel and hands them to VoucherBottomSheetContent. That content
 * stacks a scrolling column (the VoucherCard and a legal note) under ButtonWithFadingSection. The
 * column ends with a spacer as tall as the floating section, so the last content can scroll clear
 * of the button. Clicks go back to the view model through two callbacks: close, and "See products"
 * for free-product vouchers.
 */
package app.vouchers.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Badge
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.R
import app.model.Voucher
import app.model.VoucherType
import app.navigation2.dropOmniCardShadow
import app.theme.OmniAppTheme
import app.utils.ForceFullBrightness
import org.koin.androidx.compose.koinViewModel
import time.displayValue
import ui.components.DashedDivider
import ui.components.OmniPrimaryButton
import ui.components.QrCode
import ui.components.RoundedSheetShape
import ui.shapes.TicketNotchShape

/**
 * The voucher QR code bottom sheet.
 *
 * The close button floats over the scrollable content on a fading background.
 */
@Composable
fun VoucherBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    viewModel: VouchersViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Nothing to show without a voucher.
    val voucher = viewModel.errorState.value ?: return

    // VoucherBottomSheetContent receives only the voucher and two plain callbacks, so it does not
    // depend on the view model. Because the view model is scoped to navBackStackEntry, these
    // method references act on the instance shared by everything else that uses that back stack
    // entry as its owner. The "See products" click goes to showHowItWorksBottomSheet.
    VoucherBottomSheetContent(
        voucher = voucher,
        onCloseClick = viewModel::closeBottomSheet,
        onSeeProductsClick = viewModel::showHowItWorksBottomSheet,
        modifier = modifier,
        contentPadding = contentPadding,
    )
}

/**
 * Lays out the sheet body: a Box holds the scrolling column and, on top of it, the close section
 * pinned to the bottom edge. contentPadding's bottom value feeds both the reserved space at the
 * end of the column and the height of the close section, which keeps the two equal.
 */
@Composable
fun VoucherBottomSheetContent(
    voucher: Voucher,
    onCloseClick: () -> Unit,
    onSeeProductsClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // Remembered so the scroll position survives recomposition instead of resetting to the top.
    val scrollState = rememberScrollState()

    ForceFullBrightness()

    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
        color = OmniAppTheme.colors.primary4,
    ) {
        // Box draws its children in declaration order, so ButtonWithFadingSection, declared after
        // the Column, is drawn over the scrolling content.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The card is inset 16dp from the sheet sides, and the legal text below it is
                // inset 32dp.
                VoucherCard(
                    voucher = voucher,
                    onSeeProductsClick = onSeeProductsClick,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .padding(horizontal = 16.dp)
                        .dropOmniCardShadow()
                )

                Text(
                    text = stringResource(R.string.vouchers_qr_code_legal),
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .padding(horizontal = 32.dp),
                    color = OmniAppTheme.colors.secondaryText,
                    textAlign = TextAlign.Start,
                    style = OmniAppTheme.typography.tinyParagraph
                )

                Spacer(modifier = Modifier.weight(1f))

                // Reserve room so the final content isn't hidden behind the floating button.
                Spacer(modifier = Modifier.height(contentPadding.calculateBottomPadding() + 140.dp))
            }

            // The floating section's height is 44dp spacer + 56dp button + (bottom padding +
            // 40dp), which equals the 140dp + bottom padding reserved above. For example, with
            // 24dp bottom padding both come to 164dp.
            ButtonWithFadingSection(
                onClick = onCloseClick,
                modifier = Modifier.align(Alignment.BottomCenter),
                contentPadding = contentPadding
            )
        }
    }
}

/**
 * Builds the ticket from two stacked halves: the top half has rounded top corners and notches on
 * its bottom edge, and the bottom half has rounded bottom corners and notches on its top edge. The
 * notches meet at the dashed divider. In each half, the two clips intersect, the background fills
 * only the clipped shape, and the padding applied after the background stays inside the coloured
 * area.
 */
@Composable
fun VoucherCard(
    voucher: Voucher,
    onSeeProductsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top half — type badge + voucher name
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp))
                .clip(TicketNotchShape(bottomNotchRadius = 12.dp))
                .background(OmniAppTheme.colors.base1)
                .padding(horizontal = 24.dp, vertical = 32.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // VoucherTypeIcon is chosen from the voucher's type, the same value that supplies the
            // label text below.
            VoucherTypeIcon(voucher.type)

            Column(
                modifier = Modifier.padding(start = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The type label is resolved from the string resource held on the voucher type
                // itself.
                Text(
                    text = stringResource(voucher.type.labelRes),
                    style = OmniAppTheme.typography.smallParagraph
                )

                Text(
                    text = voucher.name,
                    modifier = Modifier.padding(bottom = 4.dp),
                    style = OmniAppTheme.typography.largeParagraphBold
                )

                // Expiry, highlighted when the voucher expires soon.
                Text(
                    text = voucher.displayExpiryNotice.displayValue(),
                    style = OmniAppTheme.typography.tinyParagraph,
                    color = if (voucher.isExpiringSoon) {
                        OmniAppTheme.colors.red1
                    } else {
                        OmniAppTheme.colors.secondaryText
                    }
                )
            }
        }

        // Bottom half — QR card
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomEnd = 40.dp, bottomStart = 40.dp))
                .clip(TicketNotchShape(topNotchRadius = 12.dp))
                .background(OmniAppTheme.colors.base1)
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DashedDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(horizontal = 2.dp)
                    .offset(x = 0.5.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The padding is applied before sizeIn, so the QR image itself is capped at 332dp
            // square and takes up at most 364dp including the 16dp margin on each side.
            QrCode(
                voucher.qrCode,
                Modifier
                    .padding(16.dp)
                    .sizeIn(maxWidth = 332.dp, maxHeight = 332.dp)
            )

            Text(
                text = stringResource(R.string.vouchers_qr_code_footer),
                modifier = Modifier
                    .padding(bottom = 24.dp),
                color = OmniAppTheme.colors.text,
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.smallParagraphBold
            )

            // Optional description of the voucher.
            voucher.description?.let { description ->
                Text(
                    text = description,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = OmniAppTheme.colors.text,
                    style = OmniAppTheme.typography.tinyParagraph
                )
            }

            // Only free product vouchers show the "See products" link.
            if (voucher.type == VoucherType.FREE_PRODUCT) {
                // Only reached for VoucherType.FREE_PRODUCT; every other type ends the card after
                // the footer or description.
                SeeProductDetails(
                    onClick = onSeeProductsClick
                )
            }
        }
    }
}

/**
 * The clickable modifier is on the whole Row, so tapping either the arrow badge or the text fires
 * onClick.
 */
@Composable
fun SeeProductDetails(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ArrowBadge()
        Text(
            text = stringResource(R.string.vouchers_qr_code_button_see_products),
            modifier = Modifier.padding(start = 12.dp),
            style = OmniAppTheme.typography.mediumParagraph
        )
    }
}

/**
 * Builds the close control that floats over the sheet content. A gradient block holding the button
 * sits above a solid block that covers the bottom inset. The bottom of the gradient and the solid
 * block use the same base1 colour, so no seam shows between them.
 */
@Composable
fun ButtonWithFadingSection(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // Aligned to BottomCenter by the caller, this column grows upward from the sheet's bottom
    // edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Button with matching background color + some fade out. The image under the button can be deceiving, but the
        // content really scrolls under the button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0.0f to Color.Transparent,
                            0.6f to OmniAppTheme.colors.base1
                        )
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 44dp spacer forms most of the fade zone. The gradient block is 100dp tall (44 +
            // 56), and base1 becomes fully opaque at 60% of it, at 60dp. That point falls 16dp
            // into the 56dp button row, so the content scrolling beneath fades out before it
            // reaches the button.
            Spacer(modifier = Modifier.height(44.dp))
            OmniPrimaryButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 32.dp),
            ) {
                // The button height is fixed at 56dp, and the 32dp horizontal padding insets the
                // button from the sheet edges.
                Text(text = stringResource(R.string.vouchers_qr_code_button_close))
            }
        }

        // Manual padding adjustments so button considers system's navigation bar with comparable visual padding as the
        // top padding tells
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(contentPadding.calculateBottomPadding() + 40.dp)
                .background(OmniAppTheme.colors.base1)
        )
    }
}

/**
 * Draws a 24dp circular badge in primary1 with a 16dp forward-arrow icon tinted base1.
 */
@Composable
fun ArrowBadge() {
    // The icon has no content description, so accessibility services skip it. The text next to it
    // in SeeProductDetails carries the meaning.
    Badge(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape),
        backgroundColor = OmniAppTheme.colors.primary1,
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_forward_square_primary),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = OmniAppTheme.colors.base1
            )
        },
    )
}
