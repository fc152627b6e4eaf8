package app.phonenumber.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
// Section header item for the country list.
internal fun CountryListSectionTitle(
    titleRes: Int
): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(titleRes),
        modifier = Modifier.padding(
            top = 32.dp,
            bottom = 16.dp
        ),
        style = OmniAppTheme.typography.mediumParagraphBold
    )
}
