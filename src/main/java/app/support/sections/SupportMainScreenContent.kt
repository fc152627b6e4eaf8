/*
 * Builds the customer-service screen: a titled screen shell with a back action wraps a vertically
 * scrolling column with three headed sections and an app version label. The same onContactClick is
 * handed to all three sections, so the caller receives whatever UiText a section passes and
 * decides what to do with it. onClick is used only as the back action.
 */
package app.support.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import extensions.verticalScrolling
import ui.components.UiStatelessScreen
import se.q8.mobileapp.R
import time.UiText
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding

/**
 * Both callbacks default to no-ops, so the screen can be composed without wiring, and taps then do
 * nothing.
 */
@Composable
fun SupportMainScreenContent(
    onContactClick: (type: UiText) -> Unit = {},
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {


    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(R.string.customer_service_title),
        onBackClick = onClick,
    ) {

        // spacedBy(16.dp) puts 16dp between every pair of children, padding composables included.
        // A header with 16dp top padding therefore sits 32dp below the section before it.
        Column(
            modifier = Modifier.verticalScrolling(rememberScrollState()),
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),

            ) {

            UiScreenTopContentPadding()

            Text(
                text = stringResource(id = R.string.customer_service_header_talk_to_us),
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.mediumParagraphBold
            )

            // onContactClick is passed under the name onOpenExternalUrl, and the next two sections
            // receive it the same way.
            SupportContactUsSection(
                onOpenExternalUrl = onContactClick
            )


            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.customer_service_header_visit_us_online),
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.mediumParagraphBold
            )

            SupportVisitUsSection(
                onOpenExternalUrl = onContactClick
            )

            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.customer_service_header_other),
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.mediumParagraphBold
            )

            SupportOtherSection(
                onOpenExternalUrl = onContactClick
            )

            Spacer(modifier = Modifier.weight(1f))

            // The version text is supplied as the format argument of the version string resource.
            // The column spacing on both sides of the spacer plus the 42dp top padding puts the
            // label at least 16 + 16 + 42 = 74dp below the last section.
            Text(
                modifier = Modifier.padding(top = 42.dp),
                text = stringResource(
                    id = R.string.profile_settings_label_app_version,
                    "6.4.877"
                ),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.smallParagraph,
            )


            // This stays the last child, so any space it adds closes the scrollable content.
            UiScreenBottomContentPadding()


        }
    }


}
