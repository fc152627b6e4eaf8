/*
 * Renders a phone-number text field with a phone keyboard and a circular trailing button that
 * shows the chosen country's ISO and dialing codes. The field holds no state of its own. The
 * caller owns the TextFieldValue and receives every edit through onPhoneNumberChange. A tap on the
 * button only calls onChangeCountry, so the caller decides how the country is changed.
 */
package app.phonenumber.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import androidx.compose.material.TextField
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

@Composable
fun PhoneNumberEditText(
    selectedCountry: CountryInfo?,
    phoneNumber: TextFieldValue,
    onPhoneNumberChange: (TextFieldValue) -> Unit,
    onChangeCountry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no country chosen, the button shows a prompt string resource. Otherwise it reads, for
    // example, "SE (+46)" for isoCode SE and dialingCode +46.
    val phoneCodeButtonText = selectedCountry.let {
        if (it == null) {
            stringResource(R.string.add_phone_countries_title)
        } else {
            "${it.isoCode} (${it.dialingCode})"
        }
    }

    // The whole TextFieldValue, including its selection, passes through unchanged, so the cursor
    // position stays with the caller.
    TextField(
        value = phoneNumber,
        onValueChange = onPhoneNumberChange,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Phone
        ),
        label = {
            Text(text = stringResource(R.string.add_phone_number_label))
        },
        trailingIcon = {
            Box(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .clip(
                        shape = CircleShape
                    )
                    .background(
                        color = OmniAppTheme.colors.base4,
                        shape = CircleShape
                    )
                    .clickable(onClick = onChangeCountry)
            ) {
                // The clip to CircleShape comes before clickable, which keeps the click ripple
                // inside the circle. The 8 dp padding keeps the icon and text clear of the
                // circle's edge.
                Row(
                    modifier = Modifier.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is decorative, so it has a null contentDescription; the text next
                    // to it carries the meaning.
                    Icon(
                        painter = painterResource(R.drawable.phone_number_prefix_icon),
                        contentDescription = null,
                        tint = OmniAppTheme.colors.primary1
                    )

                    // The text sits 12 dp after the icon and uses the same primary1 color.
                    Text(
                        modifier = Modifier.padding(start = 12.dp),
                        text = phoneCodeButtonText,
                        color = OmniAppTheme.colors.primary1,
                        style = OmniAppTheme.typography.smallParagraph
                    )
                }
            }
        },
        modifier = modifier
    )
}
