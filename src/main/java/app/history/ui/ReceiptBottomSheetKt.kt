/*
 * Renders a receipt bottom sheet and shares the receipt as a PDF from it.
 * ReceiptBottomSheetContent stacks a close button, a logo header with up to two text lines, a
 * title and total row, a payment method section and an optional share button. ReceiptBottomSheet
 * connects the share button to HistoryViewModel: it either reuses the view model's pendingDownload
 * for the same transaction or starts a download through receiptRepository. The view model's
 * uiState drives a progress dialog. Once uiState holds a Content Uri, ShowPdfShareWhenReady opens
 * the system share chooser and then calls the view model's purge.
 */
package app.history.ui

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import analytics.presentation.rememberTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.lifecycle.viewModelScope
import app.event.ReceiptState
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import spacing.VerticalSpacer
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import time.UiState
import time.UiText
import time.displayValue
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.RoundedSheetShape
import ui.components.showProgressAnimationDialog
import java.util.Locale

/**
 * Shows the vendor icon for Apple Pay, bank card and fleet card methods, capped at 20dp tall; it
 * draws nothing for null or any other payment method type.
 */
@Composable
fun PaymentMethodIcon(paymentMethod: PaymentMethod?) {
    // The early return in the else branch leaves the composable before any Image is emitted, so
    // callers get no empty placeholder.
    val painter = when (paymentMethod) {
        is PaymentMethod.ApplePay -> paymentMethod.vendor.iconRes
        is PaymentMethod.BankCard -> paymentMethod.vendor.iconRes
        is PaymentMethod.FleetCard -> paymentMethod.vendor.iconRes
        else -> return
    }

    Image(
        painter = painterResource(painter),
        contentDescription = null,
        modifier = Modifier
            .heightIn(max = 20.dp),
    )
}

/**
 * Stateless content wrapped with share behaviour. Sharing does nothing when transactionId is null,
 * and uiState falls back to Idle when it is null, so no chooser or progress shows.
 */
@Composable
fun ReceiptBottomSheet(
    title: UiText,
    total: Double,
    currency: String,
    firstLine: String?,
    secondLine: String?,
    paymentMethod: PaymentMethod?,
    transactionId: String?,
    onCloseClick: () -> Unit,
    receiptVm: HistoryViewModel,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    showShareButton: Boolean = true,
) {
    ReceiptBottomSheetContent(
        title = title,
        paymentMethod = paymentMethod,
        firstLine = firstLine,
        secondLine = secondLine,
        total = total,
        currency = currency,
        onCloseClick = onCloseClick,
        onShareReceiptClick = {
            transactionId?.let {
                // If we have a cached receipt for the same transaction
                if (receiptVm.pendingDownload?.transactionId == transactionId) {
                    // Consume the cached one
                    with(receiptVm.pendingDownload!!.uri) {
                        // Inside with, this is the cached Uri and it is the transaction id. The
                        // cache entry is rebuilt with the same id and Uri, so it stays available
                        // for later taps.
                        receiptVm.pendingDownload = CachedReceipt(it, this)
                        // Setting Content directly gives ShowPdfShareWhenReady a new key, so the
                        // chooser opens again without another download.
                        receiptVm.uiState.value = UiState.Content(this)
                    }
                } else {
                    // With no match, for example a null cache or an entry for another transaction
                    // id, the download runs in viewModelScope with a PurchaseDetailNavBuilder
                    // built from the id and the view model.
                    receiptVm.receiptRepository.launch(
                        receiptVm.viewModelScope,
                        transactionId,
                        PurchaseDetailNavBuilder(it, receiptVm)
                    )
                }
            }
        },
        modifier = modifier,
        values = values,
        showShareButton = showShareButton
    )

    // purge is passed as a callback, so it runs only after a Content state has been handed to the
    // share chooser.
    ShowPdfShareWhenReady(receiptVm.uiState.value ?: UiState.Idle(), receiptVm::purge)

    (receiptVm.uiState.value ?: UiState.Idle<Uri>()).showProgressAnimationDialog(onDismiss = {})
}

@Composable
fun ReceiptBottomSheetContent(
    title: UiText,
    paymentMethod: PaymentMethod?,
    firstLine: String?,
    secondLine: String?,
    total: Double,
    currency: String,
    onCloseClick: () -> Unit,
    onShareReceiptClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    showShareButton: Boolean = true,
) {
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        // The bottom padding comes from the caller's PaddingValues, so insets such as a navigation
        // bar can push content up. The sides and top use fixed values.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    end = 32.dp,
                    top = 16.dp,
                    bottom = values.calculateBottomPadding()
                )
        ) {
            // The 16dp x offset moves the close button half into the 32dp end padding so it sits
            // nearer the sheet edge.
            BottomSheetCloseButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(x = 16.dp),
                onClick = onCloseClick,
                showBackground = false,
                iconColor = LocalColors.current.text,
            )

            ReceiptHeader(firstLine, secondLine)

            TotalAmountHeader(
                title = title,
                total = total,
                currency = currency
            )

            Divider(
                color = LocalColors.current.border,
                modifier = Modifier.padding(vertical = 28.dp),
            )

            ReceiptPaymentMethodSection(paymentMethod = paymentMethod)

            // When the share button is hidden, its 64dp spacer is dropped too, and only the
            // trailing 40dp spacer stays.
            if (showShareButton) {
                VerticalSpacer(
                    64.dp,
                    modifier = Modifier
                )

                ShareReceiptButton(onClick = onShareReceiptClick)
            }

            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

@Composable
fun ReceiptHeader(firstLine: String?, secondLine: String?) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.payment_card_omni_logo_branded),
            contentDescription = null,
            modifier = Modifier
                .height(36.dp)
        )

        // The weighted spacer takes all free width, so the logo stays at the start and the text is
        // pushed to the end.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // Null lines are skipped: one line gives one line of text with no newline, and two null
        // lines give empty text.
        Text(
            text = listOfNotNull(firstLine, secondLine).joinToString("\n"),
            style = LocalTypography.current.tinyParagraph,
            color = LocalColors.current.secondaryText,
            textAlign = TextAlign.End
        )
    }
}

@Composable
fun ReceiptPaymentMethodSection(paymentMethod: PaymentMethod?) {
    // A null method hides the whole section, including its label.
    if (paymentMethod == null) return

    Text(
        text = stringResource(R.string.payment_receipt_label_payment_method),
        modifier = Modifier.padding(top = 12.dp),
        style = LocalTypography.current.mediumParagraphBold,
    )

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(top = 12.dp),
    ) {
        PaymentMethodIcon(paymentMethod)

        Text(
            text = paymentMethod.number,
            style = LocalTypography.current.smallParagraph
        )
    }
}

@Composable
fun ShareReceiptButton(
    onClick: () -> Unit,
) {
    OmniPrimaryButton(
        onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
    ) {
        Text(text = stringResource(R.string.payment_receipt_button_share))
    }
}

@Composable
fun TotalAmountHeader(
    title: UiText,
    total: Double,
    currency: String,
) {
    // SpaceBetween puts the title at the start and the amount at the end, and both are aligned to
    // the top when either one wraps.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp)
    ) {
        Text(
            text = title.displayValue(),
            style = LocalTypography.current.h2
        )

        // The total always has two decimals and uses the device locale's separator: 12.5 with
        // currency SEK shows "12.50 SEK" in an English locale and "12,50 SEK" in a Swedish one.
        Text(
            text = "%.2f ".format(Locale.getDefault(), total) + currency,
            style = LocalTypography.current.h2
        )
    }
}

@Composable
fun ShowPdfShareWhenReady(
    pdf: UiState<Uri>,
    purgeAfterDisplayed: () -> Unit
) {
    val context = LocalContext.current
    val trackingBroadcaster = rememberTracker()

    // The effect restarts whenever the pdf state changes by equality, and only a Content state
    // acts on it.
    LaunchedEffect(pdf) {
        if (pdf is UiState.Content) {
            // The share event is recorded before the Uri is built, so it is dispatched even if
            // building the Uri or starting the chooser then fails.
            trackingBroadcaster.dispatch(ReceiptState.ReceiptShared)
            // toFile accepts only file-scheme Uris. getUriForFile then maps the file to a content
            // Uri under the package-name-plus-".fileprovider" authority, which other apps are
            // allowed to read.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                pdf.value.toFile()
            )

            val shareIntent = Intent().apply {
                this.action = Intent.ACTION_SEND
                this.putExtra(Intent.EXTRA_STREAM, uri)
                // Putting the Uri in clipData as well lets the read grant pass through the chooser
                // to the app the user picks.
                this.clipData = ClipData.newRawUri("", uri)
                this.type = "application/pdf"
                // Assigning flags replaces any earlier flags, so this grant is the only flag set.
                this.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            // The chooser is started with a null title, so the system's default title is used.
            ContextCompat.startActivity(
                context,
                Intent.createChooser(shareIntent, null),
                null
            )

            // Purging happens right after the chooser launches, not after the user finishes
            // sharing.
            purgeAfterDisplayed()
        }
    }
}
