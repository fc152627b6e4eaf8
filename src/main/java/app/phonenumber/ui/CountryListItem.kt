/*
 * Builds the lazy-list item content for one country. The returned lambda looks up the country by
 * the index the list passes in, so that index must be within the list's bounds. The country counts
 * as selected when it equals selectedCountry, and a tap anywhere on its 64 dp full-width row
 * forwards it to onCountrySelected.
 */
package app.phonenumber.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

// Item content for the country list: the country row followed by a divider.
internal fun CountryListItem(
    countries: List<CountryInfo>,
    selectedCountry: CountryInfo?,
    onCountrySelected: (CountryInfo) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val country = countries[index]

    val isSelected = country == selectedCountry

    CountryItem(
        selected = isSelected,
        country = country,
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable { onCountrySelected(country) }
    )

    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = if (country.flag == null) {
                    // A country without a flag gets a divider that spans the full width.
                    0.dp
                } else {
                    // A country with a flag gets a divider that starts 36 dp in from the start
                    // edge.
                    36.dp
                }
            ),
        color = OmniAppTheme.colors.lightBorder
    )
}
