/*
 * Renders the contents of a bottom sheet for BankID sign-in with a QR code. A close button always
 * appears, and below it the UiState decides what shows: the code to scan, or an error panel. Both
 * panels pass cancel to the caller's callback. The error panel also runs the retry lambda that the
 * error state carries. Any state other than Content or Error shows only the close button.
 */
package app.noop

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import bankid.model.BankIdQrCode
import app.theme.OmniAppTheme
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import time.UiState
import time.displayValue
import ui.components.BottomSheetCloseButton
import ui.components.OmniOutlineButton
import ui.components.OmniPrimaryButton
import ui.components.QrCode
import ui.components.RoundedSheetShape
import se.q8.mobileapp.R

/**
 * Only the bottom value of paddingValues is used; the top and sides keep their fixed 16dp and
 * 32dp. This lets callers pass insets without changing the sheet's side margins.
 */
@Composable
fun ExternalBankIdQrCodeBottomSheetContent(
    title: String,
    qrCode: UiState<BankIdQrCode>,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues()
) {
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    top = 16.dp,
                    end = 32.dp,
                    bottom = paddingValues.calculateBottomPadding()
                )
        ) {
            // The +16dp x offset pushes the button into the 32dp end padding, so it sits 16dp from
            // the sheet edge while the rest of the content keeps 32dp.
            BottomSheetCloseButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(
                        x = 16.dp
                    ),
                onClick = onCancelClick,
                showBackground = false,
                iconColor = OmniAppTheme.colors.text
            )

            // Both sections are centred in the column and get the same cancel callback as the
            // close button.
            when (qrCode) {
                is UiState.Content -> ExternalBankIdQrCodeSection(
                    title = title,
                    data = qrCode.value,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    onCancelClick = onCancelClick
                )
                is UiState.Error -> ExternalBankIdQrCodeExpiredSection(
                    error = qrCode,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    onCancelClick = onCancelClick
                )
                else -> {}
            }
        }
    }
}

@Composable
fun ExternalBankIdQrCodeSection(
    title: String,
    data: BankIdQrCode,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // spacedBy(16.dp) also puts gaps around each Spacer. So even when a weighted spacer gets zero
    // height, the title and the QR code are still 32dp apart.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sheet title
        Text(
            text = title,
            style = typography.title
        )

        // This spacer and the one after the caption have equal weight, so they split any spare
        // height evenly. For example, 60dp spare puts 30dp above the QR code and 30dp below the
        // caption.
        Spacer(Modifier.weight(1f))

        // QR code container, limited to 180dp in both directions
        QrCode(
            contents = data.contents,
            modifier = modifier.padding(8.dp)
                .sizeIn(maxWidth  = 180.dp, maxHeight = 180.dp)
        )

        // Caption
        Text(
            text = stringResource(R.string.external_bank_id_qr_code_caption),
            color = colors.secondaryText,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.weight(1f))

        // Cancel button
        OmniOutlineButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = 64.dp
                )
                .requiredHeight(56.dp),
            onClick = onCancelClick,
            borderColor = colors.accessibleBorder,
            contentColor = colors.text
        ) {
            Text(text = stringResource(R.string.cancel_title))
        }
    }
}

/**
 * A null header or message shows empty text. Try again calls error.retry only when it is set, so
 * the button does nothing for an error with no retry lambda.
 */
@Composable
fun ExternalBankIdQrCodeExpiredSection(
    error: UiState.Error<*>,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These 16dp add to the parent's 32dp side padding, so this panel's content is 48dp from each
    // side of the sheet.
    Column(
        modifier = modifier
            .padding(
                horizontal = 16.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Weight 2f here against 1f below the caption gives two thirds of the spare height to the
        // top. For example, 90dp spare puts 60dp above the image and 30dp below the caption, which
        // sets the group lower than the centre.
        Spacer(modifier = Modifier.weight(2f))

        // contentDescription is null, so accessibility services skip the image. Its 24dp bottom
        // padding adds to the column's 16dp spacing, leaving 40dp above the title.
        Image(
            painter = painterResource(R.drawable.ic_bank_id_qr_expired),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 24.dp)
        )

        // Sheet title
        Text(
            text = error.header?.displayValue() ?: "",
            style = typography.title,
            textAlign = TextAlign.Center
        )

        // Caption
        Text(
            text = error.message?.displayValue() ?: "",
            color = colors.secondaryText,
            textAlign = TextAlign.Center,
            style = typography.body
        )

        Spacer(Modifier.weight(1f))

        // Try again button
        OmniPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(56.dp),
            onClick = { error.retry?.invoke() }
        ) {
            Text(text = stringResource(R.string.generic_try_again_title))
        }

        // Cancel button
        OmniOutlineButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = 64.dp
                )
                .requiredHeight(56.dp),
            onClick = onCancelClick,
            borderColor = colors.accessibleBorder,
            contentColor = colors.text
        ) {
            Text(text = stringResource(R.string.cancel_title))
        }
    }
}
