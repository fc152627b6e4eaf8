/*
 * Renders a round outlined call button that calls the only number directly or opens a dropdown
 * listing every number to choose from. A saveable boolean tracks whether the menu is open. The
 * button sets it, and picking an item or dismissing the menu clears it. The chosen number goes to
 * onCall, and the button is disabled when the list is empty.
 */
package app.stations.details

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
@Composable
internal fun CallStationDropDownButton(
    telephoneNumbers: List<String>,
    modifier: Modifier = Modifier,
    onCall: (String) -> Unit
) {

    val callButton = Modifier.height(40.dp)

    // rememberSaveable keeps this flag across activity recreation such as rotation, so an open
    // menu stays open afterwards.
    var openMenu by rememberSaveable { mutableStateOf(false) }

    // Placing the button and the menu in one Box lets the DropdownMenu position itself against the
    // button's area.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        OutlinedButton(
            modifier = callButton,
            onClick = {
                // Several numbers open a menu to pick from, a single one is called directly
                if (telephoneNumbers.size > 1) {
                    openMenu = true
                } else {
                    // single() throws unless the list has exactly one element. Empty lists never
                    // get here because the button is disabled for them. For ["0123"],
                    // onCall("0123") runs with no menu.
                    onCall(telephoneNumbers.single())
                }
            },
            enabled = telephoneNumbers.isNotEmpty(),
            shape = CircleShape,
            border = BorderStroke(width = 1.5.dp, color = OmniAppTheme.colors.lightBorder),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = Color.White
            ),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 0.dp
            )
        ) {

            Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(id = R.drawable.station_details_call_icon),
                contentDescription = null
            )

            Text(
                text = stringResource(R.string.stations_details_button_call),
                modifier = Modifier.padding(start = 8.dp),
                style = OmniAppTheme.typography.smallParagraph
            )

        }

        // The menu is always composed but only shows while openMenu is true. widthIn keeps it
        // between 100 and 400 dp wide however long the numbers are.
        DropdownMenu(
            modifier = Modifier.widthIn(min = 100.dp, max = 400.dp),
            expanded = openMenu,
            onDismissRequest = { openMenu = false }
        ) {
            // Adds one item per number in list order, so duplicate numbers appear as duplicate
            // items.
            telephoneNumbers.forEach {
                // Selecting an item calls onCall with that number first, then closes the menu.
                DropdownMenuItem(
                    onClick = {
                        onCall(it)
                        openMenu = false
                    }
                ) {
                    Text(text = it, style = MaterialTheme.typography.h6)
                }
            }

        }


    }

}
