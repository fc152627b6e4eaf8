/*
 * Shows a member ID sheet for the current user. MemberIdBottomSheet reads the first name, last
 * name and QR string from an AccountViewModel, which Koin supplies by default. It passes them to
 * MemberIdBottomSheetContent. That composable takes only plain values and a close callback, so it
 * does not depend on the view model. The content draws, from top to bottom: a caption, the
 * two-line name, the QR code, a footer text and a close button.
 */
package account.profile.loggedin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import account.presentation.AccountViewModel
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import app.utils.ForceFullBrightness
import ui.components.OmniPrimaryButton
import ui.components.QrCode
import ui.components.RoundedSheetShape
import ui.components.roundedCornerSheet

@Composable
fun MemberIdBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: AccountViewModel = koinViewModel()
) {
    // If currentUserState holds no user, the sheet still renders, with empty names and an empty QR
    // string.
    val firstName = viewModel.currentUserState.value?.firstName ?: ""
    val lastName = viewModel.currentUserState.value?.lastName ?: ""
    val qrCode = viewModel.currentUserState.value?.qrCode ?: ""

    // The close callback is a method reference to goBack on the same view model that supplied the
    // user data.
    MemberIdBottomSheetContent(
        firstName = firstName,
        lastName = lastName,
        qrCode = qrCode,
        onCloseClick = viewModel::goBack,
        modifier = modifier,
        values = values,
    )
}

@Composable
fun MemberIdBottomSheetContent(
    firstName: String,
    lastName: String,
    qrCode: String,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    ForceFullBrightness()

    Surface(modifier = modifier.roundedCornerSheet(), shape = RoundedSheetShape) {
        // The bottom padding adds the caller's bottom inset to a fixed 40 dp, so a 24 dp inset
        // gives 64 dp below the content.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 32.dp,
                    top = 80.dp,
                    end = 32.dp,
                    bottom = values.calculateBottomPadding() + 40.dp,
                ),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.member_id_caption),
                style = OmniAppTheme.typography.captionStyle,
            )
            // The first and last names are joined by a newline, so they always take two lines.
            // With no user, this text is only the newline.
            Text(
                text = StringBuilder().apply {
                    append(firstName)
                    append("\n")
                    append(lastName)
                }.toString(),
                style = OmniAppTheme.typography.bodyStyle,
            )

            // weight(1f) gives the QR code whatever height the column has left after measuring its
            // other children, so it grows or shrinks with the screen.
            QrCode(
                qrCode,
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .widthIn(max = 332.dp)
                    .weight(1f)
            )
            Text(
                text = stringResource(R.string.member_id_footer),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .wrapContentHeight(),
                color = OmniAppTheme.colors.secondaryText,
                textAlign = TextAlign.Center,
                style = OmniAppTheme.typography.captionStyle,
            )
            // requiredHeight keeps the button at 56 dp even when the parent offers less room.
            OmniPrimaryButton(
                onClick = onCloseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeight(56.dp),
                content = CloseButtonContent,
            )
            // This spacer adds 16 dp below the button, on top of the column's bottom padding.
            Spacer(Modifier.height(16.dp))
        }
    }
}

/** Label of the sheet's close button. */
private val CloseButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.member_id_close))
}
