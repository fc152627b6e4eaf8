/*
 * Holds composable content lambdas as properties of a single object, so each lambda is created
 * once and the same instance is passed on every use.
 */
package stations.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import features.stations.closest.StationCardLoading
import se.q8.mobileapp.R

object StationsComposableSingletons {
    /**
     * Has a RowScope receiver so it can serve as row-based content, such as a button's body: the
     * reload label with 4dp horizontal padding.
     */
    val ReloadButtonLambda: @Composable() RowScope.() -> Unit = {
        Text(
            stringResource(R.string.loading_button_reload),
            Modifier.padding(horizontal = 4.dp)
        )
    }
    /**
     * Has an AnimatedVisibilityScope receiver so it can be the content of AnimatedVisibility. It
     * shows a loading station card filling the width, 120dp tall, with 16dp horizontal insets.
     */
    val HeaderLambda: @Composable() AnimatedVisibilityScope.() -> Unit = {
        StationCardLoading(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(horizontal = 16.dp)
        )
    }
}
