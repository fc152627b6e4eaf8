/*
 * Renders a country dialing-code picker: an optional subtitle above one scrolling list holding a
 * preferred-countries section followed by an all-countries section. Each section emits a header
 * row and then one tappable row per country, and each row shows a flag, the name with its dialing
 * code, and a round selection indicator. The picker keeps no selection state of its own; a tap
 * only reports the country through the callback, and the indicator changes only once the caller
 * passes that country back as the selected one.
 */
package app.phonenumber.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

/**
 * A null selectedCountry leaves every indicator unselected, and a country in both lists shows as
 * selected in both sections.
 */
@Composable
fun CountryCodeSelector(
    selectedCountry: CountryInfo?,
    preferredCountries: List<CountryInfo>,
    allCountries: List<CountryInfo>,
    onSelect: (CountryInfo) -> Unit,
    modifier: Modifier = Modifier,
    title: Boolean
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            if (title) {
                Text(
                    text = stringResource(R.string.add_phone_countries_subtitle),
                    style = LocalTypography.current.mediumParagraph,
                )
            }

            // The weight gives the list the height left under the optional subtitle, so the list
            // scrolls inside the bounds of the modifier passed in.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {

                // Calls add items in order, so preferred countries always come before the full
                // list.
                addCountrySection(
                    prefix = "preferred",
                    titleRes = R.string.add_phone_countries_list_header_preferred,
                    countries = preferredCountries,
                    selectedCountry = selectedCountry,
                    onCountrySelected = onSelect
                )

                addCountrySection(
                    prefix = "all",
                    titleRes = R.string.add_phone_countries_list_header_all_countries,
                    countries = allCountries,
                    selectedCountry = selectedCountry,
                    onCountrySelected = onSelect
                )
            }
        }
    }
}

/**
 * The row is display-only; any click handling arrives through the modifier.
 */
@Composable
fun CountryItem(
    selected: Boolean,
    country: CountryInfo,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // A country without a flag gets no icon slot, so its text starts at the row edge. Tint is
        // Unspecified so the flag keeps its own colors.
        country.flag?.let { painterResId ->
            Icon(
                painter = painterResource(painterResId),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.Unspecified
            )
        }

        // The weight makes the text take the width left between flag and indicator, which keeps
        // the indicator at the end of the row.
        Text(
            text = buildAnnotatedString {

                withStyle(style = LocalTypography.current.let {
                    it.mediumParagraphBold.toSpanStyle()
                }) { append(country.name) }

                withStyle(style = LocalTypography.current.let {
                    it.mediumParagraph.toSpanStyle().copy(
                        color = LocalColors.current.secondaryText
                    )
                }) { append(" (${country.dialingCode})") }

            },
            modifier = Modifier.weight(1f)
        )


        // Switching between selected and unselected animates the change. Both states are 20dp
        // circles; the selected 7dp ring fills 14dp of that width and leaves a 6dp hollow center,
        // while the unselected ring is 1dp.
        AnimatedContent(
            targetState = selected,
        ) { isSelected ->
            when {
                isSelected -> {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .border(
                                7.dp,
                                LocalColors.current.primaryAccentWidget,
                                shape = CircleShape
                            )
                    )
                }

                else -> {
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .border(
                                1.dp,
                                LocalColors.current.accessibleBorder,
                                shape = CircleShape
                            )
                    )
                }
            }
        }

    }
}

/**
 * The header item has no explicit key, and each country row is built from its index into the given
 * list.
 */
fun LazyListScope.addCountrySection(
    prefix: String,
    titleRes: Int,
    countries: List<CountryInfo>,
    selectedCountry: CountryInfo?,
    onCountrySelected: (CountryInfo) -> Unit
) {
    item { Text(text = stringResource(titleRes)) }
    // Keys use only the name, so names must be distinct within one list for the lazy list to
    // accept them.
    items(
        count = countries.size,
        // The prefix keeps keys unique when a country appears in both sections
        key = { index -> "$prefix-${countries[index].name}" },
        contentType = { null }
    ) { index ->
        val country = countries[index]
        // Selection is decided by == against selectedCountry, so it follows CountryInfo's own
        // equality.
        CountryItem(
            selected = country == selectedCountry,
            country = country,
            modifier = Modifier.clickable { onCountrySelected(country) }
        )
    }
}
