/*
 * Lays out a bottom sheet showing a driving license specimen image above three text labels, with a
 * close button at the top end. The caller passes padding values and a close callback that the
 * button invokes. The bottom inset from those padding values is used twice: once as the outer
 * column's bottom padding and again inside the trailing spacer's height.
 */
package mobility.account.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import ui.components.BottomSheetCloseButton
import app.theme.OmniAppTheme
@Composable
fun DrivingLicenseBottomSheetContent(
    state: PaddingValues,
    onClose: () -> Unit
) {
    // The bottom padding comes from the caller's insets, not a fixed value, so the content clears
    // whatever space the caller reserves at the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 32.dp,
                top = 16.dp,
                end = 32.dp,
                bottom = state.calculateBottomPadding()
            )
    ) {
        // The 16dp offset pulls the button into the 32dp end padding, so it sits 16dp from the
        // edge.
        BottomSheetCloseButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.End)
                .offset(x = 16.dp),
            showBackground = false,
            iconColor = OmniAppTheme.colors.secondaryText
        )

        // The 24dp added on each side stacks with the outer 32dp, so the image and labels sit 56dp
        // from each edge, with 4dp between children.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // A null content description marks the image as decorative. FillWidth scales it to the
            // column width and keeps its aspect ratio.
            Image(
                painter = painterResource(R.mipmap.driving_license_specimen),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            // The 28dp top padding adds to the 4dp spacing, giving a 32dp gap below the image.
            Text(
                modifier = Modifier.padding(top = 28.dp),
                text = stringResource(R.string.mobility_onboarding_where_to_find_label_expiration_date),
                style = OmniAppTheme.typography.body
            )

            Text(
                text = stringResource(R.string.mobility_onboarding_where_to_find_label_reference_number),
                style = OmniAppTheme.typography.body
            )

            Text(
                text = stringResource(R.string.mobility_onboarding_where_to_find_label_license_number),
                style = OmniAppTheme.typography.body
            )
        }

        // The height is the bottom inset plus 40dp. With a 16dp inset, the sheet ends with 16dp of
        // padding followed by a 56dp spacer.
        Spacer(
            modifier = Modifier.height(state.calculateBottomPadding() + 40.dp)
        )
    }
}
