/*
 * Draws a one-line date-time caption preceded by a schedule icon, both in the theme's secondary
 * text colour. The overload taking a date and a time joins the two strings with a single space and
 * hands the result to the single-string overload, which builds the row.
 */
package app.booking.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

@Composable
fun BookingCompactDateRow(
    date: String,
    time: String,
    modifier: Modifier = Modifier
) {
    // For example, date "Mon" and time "09:30" become "Mon 09:30"; an empty time leaves a trailing
    // space.
    BookingCompactDateRow(
        dateTime = "$date $time",
        modifier = modifier
    )
}

@Composable
fun BookingCompactDateRow(
    dateTime: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon has no content description, so accessibility services skip it. Its own bottom
        // alignment overrides the row's top alignment, and its 8 dp end padding separates it from
        // the text.
        Icon(
            painter = painterResource(R.drawable.booking_schedule_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .align(Alignment.Bottom),
            tint = OmniAppTheme.colors.secondaryText
        )
        Text(
            text = dateTime,
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.caption
        )
    }
}
