/*
 * Builds a rental add-ons card with a title, a subtitle, the add-on list and a read-more link, all
 * stacked in one column. RentalAddOnsSectionCommon wraps the content in OmniSection and passes its
 * enabled flag straight through. Drawing each add-on is left to the caller's itemRenderer, which
 * RentalAddOnItemListCommon calls once per item. The link's click is forwarded to onReadMoreClick.
 */
package app.booking.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.rental.RentalAddOn2
import app.theme.OmniAppTheme
import app.utils.textResource
import se.q8.mobileapp.R
import ui.components.OmniSection
import ui.components.TextLink

@Composable
fun RentalAddOnsSectionCommon(
    addOns: List<RentalAddOn2>,
    itemRenderer: @Composable (RentalAddOn2, Boolean) -> Unit,
    onReadMoreClick: (String) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    // Only OmniSection receives enabled and the caller's modifier; the inner Column always fills
    // the width with fixed 16dp padding.
    OmniSection(modifier = modifier, enabled = enabled) {
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                verticalArrangement = Arrangement.Top,
        ) {
            Text(
                    text = stringResource(id = R.string.mobility_details_addons_title),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = OmniAppTheme.typography.titleStyle,
                    color = OmniAppTheme.colors.titleColor,
            )

            Text(
                    text = textResource(id = R.string.mobility_details_addons_subtitle),
                    style = OmniAppTheme.typography.subtitleStyle,
                    color = OmniAppTheme.colors.subtitleColor,
            )

            // The list's own padding, 16dp above and 24dp below, is what separates it from the
            // subtitle and from the read-more link.
            RentalAddOnItemListCommon(
                    addOns = addOns,
                    itemRenderer = itemRenderer,
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp)
            )

            AddOnsReadMore(onReadMoreClick)
        }
    }
}

@Composable
fun AddOnsReadMore(onReadMoreClick: (String) -> Unit) {
    // onReadMoreClick is handed over unchanged, so the String it receives is whatever TextLink
    // produces from these two resources.
    TextLink(
            textRes = R.string.mobility_details_addons_button_read_more,
            valueRes = R.string.mobility_details_addons_button_read_more_link_url,
            onClick = onReadMoreClick,
    )
}

@Composable
fun RentalAddOnItemListCommon(
    addOns: List<RentalAddOn2>,
    itemRenderer: @Composable (RentalAddOn2, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // With three add-ons, lastIndex is 2, so the renderer gets true, true, false. A single item
    // gets false, and an empty list draws nothing.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top
    ) {
        // The second argument tells whether more items follow this one.
        addOns.forEachIndexed { index, item ->
            itemRenderer(item, index < addOns.lastIndex)
        }
    }
}
