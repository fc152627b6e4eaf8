/*
 * Draws a circular clear button for the search query, composed only while the query is non-empty.
 * A tap calls onQueryChange with an empty string through ClearSearchAction, which remember keeps
 * as the same instance until onQueryChange changes.
 */
package stations.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals
import se.q8.mobileapp.R

class StationsMapSearchFieldContent(
    changed: Int,
    val query: String,
    val onQueryChange: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        if (query.isNotEmpty()) {
            // Modifier order matters: the 8dp end gap lies outside the 24dp circle, clip keeps the
            // click ripple inside the circle, and the 6dp inner padding leaves a 12dp glyph (24 -
            // 2*6).
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp)
                    .background(CompositionLocals.LocalColors.current.text.copy(alpha = 0.2f), CircleShape)
                    .clip(CircleShape)
                    .clickable(onClick = remember(onQueryChange) { ClearSearchAction(onQueryChange) })
                    .padding(6.dp),
                tint = CompositionLocals.LocalColors.current.primary1
            )
        }
    }
}
