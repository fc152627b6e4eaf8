/*
 * Exposes composable lambdas, each created once, that delegate to this package's composable
 * objects.
 */
package stations.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object StationsMapControlsLambdas {
    val searchFieldLambda2: @Composable (() -> Unit) = { SearchFieldLambda() }
    val placeholderTextLambda2: @Composable (() -> Unit) = { PlaceholderTextLambda() }
    /**
     * with puts AnimatedBoxLambda in scope so its receiver-extension invoke can run on this
     * AnimatedVisibilityScope.
     */
    val animatedBoxLambda2: @Composable (AnimatedVisibilityScope.() -> Unit) = { with(AnimatedBoxLambda) { invoke() } }
    val stationsSheetLambda2: @Composable (() -> Unit) = { StationsSheetLambda() }
}
